package com.fenvavex.bluetooth;

public final class R {
    private R() {}
}
