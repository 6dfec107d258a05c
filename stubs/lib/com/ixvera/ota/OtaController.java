// Stand-in for the type-0 SDK's OTA controllers. The in-memory ECU takes no firmware, so an update
// ends at once with ERR_CONNECT_FAIL.
package com.ixvera.ota;

import android.content.Context;
import android.net.Uri;

import com.ixvera.blesdk.model.OtaStage;
import com.ixvera.blesdk.scan.ScannedDevice;

public abstract class OtaController implements OtaTask {
    public final Context context;
    public final OtaStage stage;

    public OtaController(Context context, OtaStage stage) {
        this.context = context;
        this.stage = stage;
    }

    @Override
    public void start(ScannedDevice device, Uri path) {
        stage.setController(this);
        stage.updateError(OtaStage.ERR_CONNECT_FAIL);
    }

    @Override
    public void start(ScannedDevice device, String path) {
        start(device, Uri.parse(path));
    }

    @Override
    public void abort() {
        stage.update(OtaStage.State.ABORT);
    }
}
