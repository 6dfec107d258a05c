/*
 * Chooses and runs an OTA controller for a scanned device and the chip selected by moduleIndex,
 * taking a Uri or a path string. Every controller receives the single OtaStage held here, so
 * observers of getStage follow whichever upgrade is running. The latest controller is kept so that
 * abort, including from onCleared, can stop it.
 */
package com.ixvera.blesdk.model;

import android.app.Application;
import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import com.ixvera.ota.OtaTask;
import com.ixvera.blesdk.scan.ScannedDevice;
import com.ixvera.blesdk.utils.LogUtils;
import com.ixvera.otastatus.OtaStatusSink;

public class OtaViewModel extends AndroidViewModel {
    /**
     * Created once per view model and shared by every controller made here.
     */
    public final OtaStage stage;
    /**
     * Replaced on each start and left null when no controller fits the device.
     */
    public OtaTask otaController;

    public OtaViewModel(@NonNull Application application) {
        super(application);
        this.stage = new OtaStage();
    }

    public static OtaViewModel getViewModel(ViewModelStoreOwner storeOwner) {
        return new ViewModelProvider(storeOwner).get(OtaViewModel.class);
    }

    /**
     * Works in two steps: device type plus moduleIndex gives a vendor UID, and that UID picks the
     * controller class. Both ECUV1 types use the marker -2 and unsupported types use -1. UIDs 0,
     * -1 and unknown values give null.
     */
    public final OtaTask createOtaController(Context context, ScannedDevice device, int moduleIndex) {
        int vendorUid;
        OtaTask otaController = null;
        switch (device.getType()) {
            case ECUV1:
            case ECUV1_OTA:
                // ECU V1 devices have their own OTA flow
                vendorUid = -2;
                break;

            case ECUV2:
                // Index 0 selects the BLE chip's vendor for ECUV2, while GPSV1_1 below reverses
                // this and uses the LTE chip's vendor for index 0.
                vendorUid = moduleIndex == 0 ? ChipVendor.bleUID(device.getBleVendor()) : ChipVendor.lteUID(device.getLteVendor());
                break;

            case GPSV1_1:
                vendorUid = moduleIndex == 0 ? ChipVendor.lteUID(device.getLteVendor()) : ChipVendor.bleUID(device.getBleVendor());
                break;

            default:
                vendorUid = -1;
                LogUtils.e("OtaViewModel", "unsupported ota device type:" + device.getType());
        }
        switch (vendorUid) {
            case 1:
                otaController = new OtaStatusSink(context, stage);
                break;

            case 2:
                otaController = new com.ixvera.lte.LteOtaController(context, stage);
                break;

            case 16:
            // UIDs 16 and 32 share the BLE controller.
            case 32:
                otaController = new com.ixvera.ble.BleOtaController(context, stage);
                break;

            case -2:
                otaController = new com.ixvera.ecuv1.EcuV1OtaController(context, stage);
                break;

            case -1:
                // unsupported device type, already logged
                break;

            case 0:
                LogUtils.e("OtaViewModel", "na ota vendorUid");
                break;

            default:
                LogUtils.e("OtaViewModel", "unsupported ota vendorUid:" + vendorUid);
        }

        return otaController;
    }

    public OtaStage getStage() {
        return stage;
    }

    @Override
    public final void onCleared() {
        super.onCleared();
        // Clearing the view model aborts any upgrade still running.
        abort();
    }

    public void abort() {
        if (null != otaController) {
            otaController.abort();
        }
    }

    public void start(Context context, ScannedDevice device, int moduleIndex, @NonNull Uri path) {
        LogUtils.i("OtaViewModel", "start ota:" + device + " moduleIdx:" + moduleIndex + " Uri:" + path);
        otaController = createOtaController(context, device, moduleIndex);
        if (null == otaController) {
            // A missing controller is reported as ERR_DEVICE_INVALID, which posts ERROR, so the
            // dialog dismisses itself and reports failure.
            stage.updateError(OtaStage.ERR_DEVICE_INVALID);
            return;
        }
        otaController.start(device, path);
    }

    /**
     * Same as the Uri overload, but hands the controller a path string.
     */
    public void start(Context context, ScannedDevice device, int moduleIndex, @NonNull String path) {
        LogUtils.i("OtaViewModel", "start ota:" + device + " moduleIdx:" + moduleIndex + " path:" + path);
        otaController = createOtaController(context, device, moduleIndex);
        if (null == otaController) {
            stage.updateError(OtaStage.ERR_DEVICE_INVALID);
            return;
        }
        otaController.start(device, path);
    }
}
