// Stand-in for the type-0 SDK's OTA controller of the BLE chip (see OtaController).
package com.ixvera.ble;

import android.content.Context;

import com.ixvera.blesdk.model.OtaStage;
import com.ixvera.ota.OtaController;

public class BleOtaController extends OtaController {
    public BleOtaController(Context context, OtaStage stage) {
        super(context, stage);
    }
}
