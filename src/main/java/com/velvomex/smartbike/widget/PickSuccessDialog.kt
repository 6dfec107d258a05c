/*
 * Plain dialog fragment built from dialog_pick_success. Its confirm button just dismisses it, and
 * nothing is reported back.
 */
package com.velvomex.smartbike.widget

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.velvomex.smartbike.R

/**
 * Tells the user the free 4G service plan was claimed.
 */
class PickSuccessDialog : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.dialog_pick_success, container, false)
        view.findViewById<View>(R.id.confirmButton).setOnClickListener { dismiss() }
        return view
    }

    /**
     * Adds the fragment with commitAllowingStateLoss, so it can be shown after state is saved
     * without an exception.
     */
    fun showAllowingStateLoss(manager: FragmentManager, tag: String?) {
        manager.beginTransaction().add(this, tag).commitAllowingStateLoss()
    }
}
