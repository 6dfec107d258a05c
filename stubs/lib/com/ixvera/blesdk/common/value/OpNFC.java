// Stand-in for the type-0 SDK's NFC request (nothing reads its content).
package com.ixvera.blesdk.common.value;

public class OpNFC {
}
