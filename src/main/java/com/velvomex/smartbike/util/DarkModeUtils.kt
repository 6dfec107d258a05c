/*
 * Dark mode here means the night bits of the current configuration's uiMode, isolated by
 * UI_MODE_NIGHT_MASK, equal UI_MODE_NIGHT_YES.
 */
package com.velvomex.smartbike.util

import android.content.Context
import android.content.res.Configuration

object DarkModeUtils {

    fun isDarkMode(context: Context): Boolean =
        context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
}
