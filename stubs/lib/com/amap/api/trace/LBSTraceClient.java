// Stand-in for AMap LBSTraceClient: the track-correction client; the app only creates it.
package com.amap.api.trace;

import android.content.Context;

public class LBSTraceClient {
    public LBSTraceClient(Context context) {
    }
}
