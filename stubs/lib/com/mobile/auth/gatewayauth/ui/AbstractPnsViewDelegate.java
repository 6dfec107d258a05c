// Stand-in for the one-click sign-in SDK's AbstractPnsViewDelegate: gets the custom view of the sign-in page.
package com.mobile.auth.gatewayauth.ui;

import android.view.View;

public abstract class AbstractPnsViewDelegate {
    public abstract void onViewCreated(View view);

    /** The sign-in page never shows here, so it has no views to find. */
    public View findViewById(int id) {
        return null;
    }
}
