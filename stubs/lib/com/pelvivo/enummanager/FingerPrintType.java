// Stand-in for the type-0 SDK's fingerprint protocol type.
package com.pelvivo.enummanager;

public enum FingerPrintType {
    FingerPrintType_Three
}
