// Stand-in for the type-0 SDK's ECU status reply (nothing reads its content).
package com.ixvera.blesdk.common.value;

public class StatusParams {
}
