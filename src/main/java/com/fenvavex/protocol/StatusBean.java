package com.fenvavex.protocol;

/** One label/value row of a decoded status frame. */
public class StatusBean {
    public final String label;
    public final String value;

    public StatusBean(String label, String value) {
        this.label = label;
        this.value = value;
    }
}
