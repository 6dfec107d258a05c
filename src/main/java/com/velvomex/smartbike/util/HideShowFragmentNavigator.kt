/*
 * Switches destinations by hiding the current fragment and showing or adding the target, so each
 * destination's fragment is created once and then kept under a tag made from its destination id.
 * The primary navigation fragment set on each commit is the one the next navigate call hides.
 */
package com.velvomex.smartbike.util

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.navigation.NavDestination
import androidx.navigation.NavOptions
import androidx.navigation.Navigator
import androidx.navigation.fragment.FragmentNavigator

//自定义的Fragment导航器，切换时隐藏/显示而非替换
@Navigator.Name("hide_show_fragment")
class HideShowFragmentNavigator(
    private val context: Context,
    private val manager: FragmentManager,
    private val containerId: Int
) : FragmentNavigator(context, manager, containerId) {

    override fun navigate(destination: Destination, args: Bundle?, navOptions: NavOptions?, navigatorExtras: Navigator.Extras?): NavDestination? {
        // The destination id as text is the cache key, so each destination maps to one tagged
        // fragment.
        val tag = destination.id.toString()
        val transaction = manager.beginTransaction()
        val currentFragment = manager.primaryNavigationFragment
        currentFragment?.let {
            transaction.hide(it) // 隐藏旧的 Fragment 不销毁
        }
        var fragment = manager.findFragmentByTag(tag) // 检查目标 fragment 是否已经缓存（已经实例化）
        if (fragment == null) {
            fragment = instantiateFragment(context, manager, destination.className, args)
            // Args reach a fragment only when it is first created; a cached fragment is shown with
            // the args it already holds.
            fragment.arguments = args
            transaction.add(containerId, fragment, tag) // 添加 Fragment, container 是容器的ID，tag是fragment的tag
        } else {
            transaction.show(fragment) // 显示目标 Fragment
        }
        // 关键点：设为主导航 Fragment，下次导航时据此隐藏
        transaction.setPrimaryNavigationFragment(fragment)
        transaction.setReorderingAllowed(true)
        transaction.commitNow() // 立即提交
        return destination
    }
}
