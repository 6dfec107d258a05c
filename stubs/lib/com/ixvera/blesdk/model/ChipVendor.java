// Stand-in for the type-0 SDK's chip vendor ids: the vendor number a device advertises to the id
// that picks an OTA controller (0: unknown).
package com.ixvera.blesdk.model;

public class ChipVendor {
    public static int bleUID(int vendor) {
        return vendor == 1 ? 16 : vendor == 2 ? 32 : 0;
    }

    public static int lteUID(int vendor) {
        return vendor == 1 || vendor == 2 ? vendor : 0;
    }
}
