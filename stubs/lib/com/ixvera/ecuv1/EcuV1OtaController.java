// Stand-in for the type-0 SDK's OTA controller of the first-generation ECU (see OtaController).
package com.ixvera.ecuv1;

import android.content.Context;

import com.ixvera.blesdk.model.OtaStage;
import com.ixvera.ota.OtaController;

public class EcuV1OtaController extends OtaController {
    public EcuV1OtaController(Context context, OtaStage stage) {
        super(context, stage);
    }
}
