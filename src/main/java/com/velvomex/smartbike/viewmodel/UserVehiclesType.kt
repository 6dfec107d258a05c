/*
 * A Gson TypeToken for List<BindBo>; the subclass keeps the element type that erasure would
 * otherwise drop.
 */
package com.velvomex.smartbike.viewmodel

import com.google.gson.reflect.TypeToken
import com.velvomex.smartbike.net.model.BindBo

class UserVehiclesType : TypeToken<List<BindBo>>()
