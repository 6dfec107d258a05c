// Stand-in for the type-0 SDK's licence check. It always refuses: there is no app key, and
// `authorized` can never become true.
package com.ixvera.auth;

import android.app.Application;

public class SdkAuthorizer {
    public final boolean authorized = false;
    public final String oemCode = null;

    public boolean authorize(Application application, String appKey) {
        return false;
    }
}
