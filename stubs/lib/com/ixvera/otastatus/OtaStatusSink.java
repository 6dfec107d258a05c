// Stand-in for the type-0 SDK's OTA controller of the vendor-1 LTE module (see OtaController).
package com.ixvera.otastatus;

import android.content.Context;

import com.ixvera.blesdk.model.OtaStage;
import com.ixvera.ota.OtaController;

public class OtaStatusSink extends OtaController {
    public OtaStatusSink(Context context, OtaStage stage) {
        super(context, stage);
    }
}
