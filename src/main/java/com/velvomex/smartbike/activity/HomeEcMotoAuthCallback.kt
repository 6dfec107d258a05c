/*
 * Implements EcMotoAuthCallBack with a showLogin that does nothing.
 */
package com.velvomex.smartbike.activity

import net.fennora.sytaren.ec.EcMotoAuthCallBack

internal class HomeEcMotoAuthCallback : EcMotoAuthCallBack {
    override fun showLogin() {
    }
}
