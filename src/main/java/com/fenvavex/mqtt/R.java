package com.fenvavex.mqtt;

public final class R {
    private R() {};

}
