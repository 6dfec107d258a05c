// Stand-in for the type-0 SDK's OTA controller of the LTE module (see OtaController).
package com.ixvera.lte;

import android.content.Context;

import com.ixvera.blesdk.model.OtaStage;
import com.ixvera.ota.OtaController;

public class LteOtaController extends OtaController {
    public LteOtaController(Context context, OtaStage stage) {
        super(context, stage);
    }
}
