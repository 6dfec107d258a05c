/*
 * Shows a tab layout bound to a ViewPager2 whose single page is a DeviceFragment, with the service
 * title on a custom tab view. Selecting a tab styles its text larger and bold, and unselecting
 * reverts it. initEvent uploads a "Service_view" event with empty parameters when the screen sets
 * up its events.
 */
package com.velvomex.smartbike.fragment

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.velvomex.smartbike.App
import com.velvomex.smartbike.R
import com.velvomex.smartbike.databinding.FragmentSericeBinding
import com.velvomex.smartbike.databinding.ItemTabBinding
import com.velvomex.smartbike.viewmodel.HomeViewModel
import org.json.JSONObject

class ServiceFragment : BaseFragment<HomeViewModel, FragmentSericeBinding>() {
    /**
     * The listed instance serves only as a class template for createFragment; titles in tabTitles
     * are matched to these by index.
     */
    private val fragments = listOf(DeviceFragment())
    /**
     * Resolved from the application instance when the fragment is constructed.
     */
    private val tabTitles = listOf(App.instance().getString(R.string.service))
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentSericeBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun initUI(view: View) {
        // createFragment builds a fresh instance of the fragment class listed for each position.
        binding.viewpager.adapter = object : FragmentStateAdapter(childFragmentManager, viewLifecycleOwner.lifecycle) {
            override fun getItemCount(): Int = fragments.size
            // Reflection requires each listed class to have a public no-argument constructor.
            override fun createFragment(position: Int): Fragment =
                fragments[position].javaClass.getDeclaredConstructor().newInstance()
        }
        // Registered before the mediator attaches, so the initial selection made while tabs are
        // populated also gets the selected style.
        binding.tabLayout.addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab?.customView?.findViewById<TextView>(R.id.tab_text)?.apply {
                    setTextColor(this@ServiceFragment.resources.getColor(R.color.text_color_first))
                    textSize = 20f
                    // Selected tabs use 20sp bold; unselected ones return to 16sp normal with the
                    // tab color.
                    setTypeface(null, Typeface.BOLD)
                }
            }
            override fun onTabUnselected(tab: TabLayout.Tab?) {
                tab?.customView?.findViewById<TextView>(R.id.tab_text)?.apply {
                    setTextColor(this@ServiceFragment.resources.getColor(R.color.color_tab))
                    textSize = 16f
                    setTypeface(null, Typeface.NORMAL)
                }
            }
            override fun onTabReselected(tab: TabLayout.Tab?)   {
            }
        })
        // Each position gets its own inflated ItemTabBinding as a custom view; tabTitles must be
        // at least as long as fragments or indexing fails.
        TabLayoutMediator(binding.tabLayout, binding.viewpager) { tab, position ->
            val tabBinding = ItemTabBinding.inflate(layoutInflater)
            tabBinding.tabText.text = tabTitles[position]
            tab.customView = tabBinding.root
        }.attach()
    }

    override fun initEvent() {
        mViewModel.uploadJEvent("Service_view", JSONObject())
    }
}
