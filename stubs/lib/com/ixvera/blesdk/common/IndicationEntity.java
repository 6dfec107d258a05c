// Stand-in for the type-0 SDK's indication decoder (nothing calls a member).
package com.ixvera.blesdk.common;

public interface IndicationEntity {
}
