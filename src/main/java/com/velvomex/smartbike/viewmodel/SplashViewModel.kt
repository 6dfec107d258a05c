/*
 * Loads the ability list into App.instance.ability at startup, either from the server or from a
 * JSON copy cached in preferences. The server is asked only when the app's version code is higher
 * than the one saved with the cache, or when no cache exists. A successful response refreshes the
 * in-memory list, the cached JSON and the saved version code, so the next launch with the same
 * version reads the cache instead.
 */
package com.velvomex.smartbike.viewmodel

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.velvomex.smartbike.App
import com.velvomex.smartbike.net.model.AbilityBo
import com.velvomex.smartbike.repository.SplashRepository
import com.fenvavex.protocol.PreferencesUtil

class SplashViewModel : BaseViewModel<SplashRepository>() {
    fun getAbilityList() {
        // The TypeToken keeps the generic List<AbilityBo> type, so Gson builds AbilityBo elements
        // instead of plain maps.
        val type = object : TypeToken<List<AbilityBo>>() {}.type
        // Fetch the ability list again after an app update or when nothing is cached yet
        if (repository.getAppVersionCode(App.instance()) > PreferencesUtil.getInt(
                App.instance,
                PreferencesUtil.VERSION,
                0
            ) || PreferencesUtil.getString(
                App.instance,
                PreferencesUtil.ABILITY,
                ""
            ).isEmpty()
        ) {
            launch {
                apiDSL {
                    onRequest {
                        repository.getAbilityList()
                    }
                    onResponse {
                        // The response data arrives as an untyped ArrayList. Serialising it back
                        // to JSON and parsing it with the typed token turns its entries into
                        // AbilityBo objects.
                        val abilities: List<AbilityBo> =
                            Gson().fromJson(
                                Gson().toJson(it.data as ArrayList<*>),
                                type
                            )
                        App.instance.ability = abilities
                        PreferencesUtil.putString(
                            App.instance,
                            PreferencesUtil.ABILITY,
                            Gson().toJson(abilities)
                        )
                        // The version is written only inside the response handler, after the list
                        // is cached. For example, with saved 0 and current 5, a fetch runs and
                        // saves 5. On the next launch 5 > 5 is false, so the cache is used.
                        PreferencesUtil.putInt(
                            App.instance,
                            PreferencesUtil.VERSION,
                            repository.getAppVersionCode(App.instance())
                        )
                    }

                }
            }
        } else {
            // This branch runs only when the cached string is non-empty and the version has not
            // increased.
            val abilities: List<AbilityBo> =
                Gson().fromJson(
                    PreferencesUtil.getString(
                        App.instance,
                        PreferencesUtil.ABILITY,
                        ""
                    ), type
                )
            App.instance.ability = abilities
        }
    }
}
