/*
 * Process-wide registry of activities in add order, with the last entry taken as the top screen.
 * The finishing helpers walk this list, and restartLogin also wipes preferences and relaunches
 * login through the context stored by init, which must run first.
 */
package com.velvomex.smartbike.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log
import com.velvomex.smartbike.App
import com.velvomex.smartbike.activity.SplashLoginActivity
import com.velvomex.smartbike.widget.ProgressDialogUtil
import com.fenvavex.protocol.PreferencesUtil

object ActivityCollector {
    var isShow: Int = 0
    private val activityList = ArrayList<Activity>()
    private var mContext: Context? = null

    fun init(context: Context) {
        mContext = context
    }

    /**
     * 获取最顶部的Activity
     */
    fun getTopActivity(): Activity? {
        return if (activityList.isEmpty()) {
            null
        } else activityList[activityList.size - 1]

    }


    /**
     * 添加Activity到列表中
     */
    fun addActivity(activity: Activity) {
        LogUtil.e("activity:::add::$activity")
        activityList.add(activity)
    }

    /**
     * 从列表中移除指定的Activity
     */
    fun removeActivity(activity: Activity) {
        activityList.remove(activity)
    }

    fun getAllActivity(): ArrayList<Activity> {
        // Returns the live backing list, so changes made by callers alter the registry itself.
        return activityList
    }

    /**
     * 移除全部的Activity
     */
    fun removeAllActivity() {
        Log.e("size", "${activityList.size}")
        for (i in activityList.indices) {
            Log.e("removeActivity", "${activityList[i]}")
            activityList[i].finish()
        }
        // Cleared explicitly so the registry is empty afterwards even if a finished activity never
        // calls removeActivity.
        activityList.clear()
    }

    /**
     * 重新登录
     */
    fun restartLogin() {
        removeAllActivity()
        ProgressDialogUtil.dismiss()
        PreferencesUtil.clearPreferences(App.instance())
        // Must follow the clear, which would otherwise erase this flag.
        PreferencesUtil.putBoolean(App.instance(), PreferencesUtil.IS_FIRST, false)
        // Nothing starts if init was never called; NEW_TASK is required when launching from a
        // non-activity context.
        mContext?.startActivity(
            Intent(mContext, SplashLoginActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }

    /**
     * 关闭除第一个以外的所有Activity
     */
    fun go2mainActivity() {
        for (i in activityList.indices) {
            Log.e("removeActivity", "${activityList[i]}")
            // Entry 0 survives, and finished entries stay in the list until removed elsewhere.
            if (i != 0) {
                activityList[i].finish()
            }
        }
    }

    fun remove2Main() {
        for (i in activityList.indices) {
            Log.e("removeActivity", "${activityList[i]}")
        }
    }
}
