// Stand-in for the type-0 SDK's function settings (nothing reads its content).
package com.ixvera.blesdk.common.value;

public class FuncSettings {
}
