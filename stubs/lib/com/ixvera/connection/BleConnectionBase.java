// Stand-in for the type-0 SDK's connection type that ExtraCharacteristicHandler holds.
package com.ixvera.connection;

public interface BleConnectionBase {
}
