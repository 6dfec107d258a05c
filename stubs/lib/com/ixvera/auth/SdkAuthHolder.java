// Stand-in for the type-0 SDK's holder of its licence check.
package com.ixvera.auth;

public class SdkAuthHolder {
    public static final SdkAuthorizer authorizer = new SdkAuthorizer();
}
