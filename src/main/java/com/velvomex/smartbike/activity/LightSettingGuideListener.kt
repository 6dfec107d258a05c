/*
 * Guide listener whose show and remove callbacks both do nothing, so attaching it has no effect.
 */
package com.velvomex.smartbike.activity

import com.app.hubert.guide.core.Controller
import com.app.hubert.guide.listener.OnGuideChangedListener

class LightSettingGuideListener : OnGuideChangedListener {
    override fun onShowed(controller: Controller) {

    }

    override fun onRemoved(controller: Controller) {

    }
}
