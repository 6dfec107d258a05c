/*
 * Captures HomeViewModel.DeviceStateHome as a full generic type so Gson can deserialize into it.
 */
package com.velvomex.smartbike.viewmodel

import com.google.gson.reflect.TypeToken

private class DeviceStateHomeTypeToken : TypeToken<HomeViewModel.DeviceStateHome>()
