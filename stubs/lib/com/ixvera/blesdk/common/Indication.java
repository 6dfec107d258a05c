// Stand-in for the type-0 SDK's device indications (the code names no tag).
package com.ixvera.blesdk.common;

public class Indication {
    public enum Tag {
    }
}
