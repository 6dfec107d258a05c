package com.fenvavex.protocol;

public final class R {
    private R(){
    }

    ;
}
