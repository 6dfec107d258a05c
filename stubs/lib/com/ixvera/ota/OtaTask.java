// Stand-in for the type-0 SDK's firmware update task.
package com.ixvera.ota;

import android.net.Uri;

import com.ixvera.blesdk.scan.ScannedDevice;

public interface OtaTask {
    void start(ScannedDevice device, Uri path);

    void start(ScannedDevice device, String path);

    void abort();
}
