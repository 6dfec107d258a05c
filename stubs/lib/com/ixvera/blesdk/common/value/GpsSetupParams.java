// Stand-in for the type-0 SDK's GPS setup parameters (nothing reads its content).
package com.ixvera.blesdk.common.value;

public class GpsSetupParams {
}
