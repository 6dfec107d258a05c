// Stand-in for the type-0 SDK's OTA controllers: the in-memory ECU takes the image over. The image is
// read from the path (a file or content:// Uri), sent in steps with the stage's progress, and the ECU
// takes its version from the image (InMemoryEcu.takeFirmware). An unreadable image ends with
// ERR_DATA_INVALID, one the ECU refuses with ERR_TRANSMIT_FAIL, a device that is not the ECU with
// ERR_CONNECT_FAIL.
package com.ixvera.ota;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.ixvera.blesdk.model.InMemoryEcu;
import com.ixvera.blesdk.model.OtaStage;
import com.ixvera.blesdk.scan.ScannedDevice;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public abstract class OtaController implements OtaTask {
    /** Bytes sent per step, and the time a step takes. */
    static final int PACKET = 4096;
    static final long STEP_MS = 50;
    public final Context context;
    public final OtaStage stage;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean aborted;

    public OtaController(Context context, OtaStage stage) {
        this.context = context;
        this.stage = stage;
    }

    @Override
    public void start(ScannedDevice device, Uri path) {
        stage.setController(this);
        aborted = false;
        byte[] image;
        try (InputStream in = path.getScheme() == null || "file".equals(path.getScheme())
                ? new FileInputStream(path.getPath()) : context.getContentResolver().openInputStream(path)) {
            image = in.readAllBytes();
        } catch (IOException | RuntimeException e) {
            stage.updateError(OtaStage.ERR_DATA_INVALID);
            return;
        }
        if (InMemoryEcu.advertised == null || device.getDevice() == null
                || !device.getDevice().getAddress().equals(InMemoryEcu.advertised.getDevice().getAddress())) {
            stage.updateError(OtaStage.ERR_CONNECT_FAIL);
            return;
        }
        later(() -> stage.update(OtaStage.State.STARTING), 1);
        send(image, 0, 2);
    }

    private void send(byte[] image, int offset, int step) {
        later(() -> {
            int sent = Math.min(image.length, offset + PACKET);
            stage.update(OtaStage.State.PROCESSING, image.length == 0 ? 100 : sent * 100 / image.length);
            if (sent < image.length) {
                send(image, sent, 1);
            } else if (!InMemoryEcu.takeFirmware(image)) {
                stage.updateError(OtaStage.ERR_TRANSMIT_FAIL);
            } else {
                stage.update(OtaStage.State.VALIDATING, 100);
                later(() -> stage.update(OtaStage.State.DISCONNECTING), 1);
                later(() -> stage.update(OtaStage.State.COMPLETED), 2);
            }
        }, step);
    }

    private void later(Runnable r, int steps) {
        handler.postDelayed(() -> {
            if (!aborted) r.run();
        }, steps * STEP_MS);
    }

    @Override
    public void start(ScannedDevice device, String path) {
        start(device, Uri.parse(path));
    }

    @Override
    public void abort() {
        aborted = true;
        stage.update(OtaStage.State.ABORT);
    }
}
