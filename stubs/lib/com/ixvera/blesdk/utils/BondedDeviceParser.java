// Stand-in for the type-0 SDK's parsers of bonded devices (default and OEM).
package com.ixvera.blesdk.utils;

public interface BondedDeviceParser {
    class Default implements BondedDeviceParser {
    }

    class OemCustomize implements BondedDeviceParser {
        public final String oemCode;

        public OemCustomize(String oemCode) {
            this.oemCode = oemCode;
        }
    }
}
