/*
 * Runs a simulated bike-control screen in which sliding, tapping and scrolling only play timed
 * animations. Slide-to-open and lock taps start a looping drawable-level animator, then a
 * coroutine waits and switches views or lock state on the UI thread. The newest of those animators
 * is kept in mThumbAnimator, and onDestroy cancels it. A scroll listener tags each card in the
 * scroll view's LinearLayout and scales a card in when it first scrolls into view. Lottie end
 * listeners either hold the lock animation on its last frame or rewind the other animations so
 * they can replay.
 */
package com.velvomex.smartbike.activity

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.LinearLayout

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.velvomex.smartbike.R
import com.velvomex.smartbike.databinding.ActivityExperienceBinding
import com.velvomex.smartbike.viewmodel.TestViewModel

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.json.JSONObject

/**
 * The view model's uploadJEvent is used only once, from initEvent; the lock state lives only in
 * the tvLock text.
 */
class ExperienceActivity : BaseActivity<TestViewModel, ActivityExperienceBinding>(){
    /**
     * Holds whichever looping animator was started most recently by the slide or lock handler, so
     * onDestroy can cancel it.
     */
    private var mThumbAnimator: ObjectAnimator? = null

    override fun getViewBinding(): ActivityExperienceBinding {
        return ActivityExperienceBinding.inflate(layoutInflater)
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        binding.ivBack.setOnClickListener {
            finish()
        }
        binding.progressBattery.setEnabled(false);
        // Asking the parent not to intercept stops the scroll view or refresh layout from taking
        // over a horizontal drag, and returning false leaves the slide button to handle the event
        // itself.
        binding.slideButton.setOnTouchListener { v, event ->
            binding.slideButton.parent.requestDisallowInterceptTouchEvent(true);
            false
        }
        //下拉刷新
        binding.refreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // No data is reloaded here; the refresh indicator is simply closed as successful
                // after 1500 ms.
                Handler(Looper.getMainLooper()).postDelayed({
                    refreshLayout.finishRefresh(true)
                }, 1500)
            }
        })
        binding.slideButton.setOnSlideCompleteListener {
            var rotateThumb = getDrawable(R.drawable.rotate_thumb)
            binding.slideButton.setThumbDrawable(rotateThumb)
            binding.slideButton.setText(getString(R.string.opening))
            // Animates the drawable level across its full 0 to 10000 range once per second with a
            // linear interpolator and infinite repeats, giving a steady loop.
            val animator = ObjectAnimator.ofInt(rotateThumb, "level", 0, 10000)
            mThumbAnimator = animator
            mThumbAnimator?.setDuration(1000)
            mThumbAnimator?.repeatCount = ValueAnimator.INFINITE
            mThumbAnimator?.setInterpolator(LinearInterpolator())
            mThumbAnimator?.start()
            binding.slideButton.startThumbRotationAnimation()
            // After 2000 ms the loop stops, the slide button is cleared and hidden, and rlDeviceOn
            // takes its place; clicking rlDeviceOn swaps them back.
            GlobalScope.launch {
                delay(2000)
                runOnUiThread {
                    // Cancels the local animator captured by this handler rather than
                    // mThumbAnimator, so a later tap that replaces the field cannot redirect this
                    // cancel.
                    animator.cancel()
                    binding.slideButton.clearButton()
                    binding.slideButton.visibility = View.GONE
                    binding.rlDeviceOn.visibility = View.VISIBLE
                }
            }
        }
        binding.rlLock.setOnClickListener {
            var rotateThumb = getDrawable(R.drawable.lock_loading)
            binding.ivLockLoading.visibility=View.VISIBLE
            binding.ivLockLoading.setImageDrawable(rotateThumb)
            val animator = ObjectAnimator.ofInt(rotateThumb, "level", 0, 10000)
            mThumbAnimator = animator
            mThumbAnimator?.setDuration(1000)
            mThumbAnimator?.repeatCount = ValueAnimator.INFINITE
            mThumbAnimator?.setInterpolator(LinearInterpolator())
            mThumbAnimator?.start()
            GlobalScope.launch {
                delay(1000)
                runOnUiThread {
                    animator.cancel()
                    binding.ivLockLoading.visibility=View.GONE
                    // The lock state is read from the label: if it shows close_lock, the unlock
                    // animation plays and the label becomes open_lock, and the reverse otherwise,
                    // so each tap toggles.
                    if (binding.tvLock.text.equals(getString(R.string.close_lock))){
                        binding.lottieLock.setAnimation("unlock.json")
                        binding.lottieLock.playAnimation()
                        binding.tvLock.setText(getString(R.string.open_lock))
                        binding.ivLock.setImageResource(R.mipmap.ic_lock)
                    }else{
                        binding.lottieLock.setAnimation("lock.json")
                        binding.lottieLock.playAnimation()
                        binding.tvLock.setText(getString(R.string.close_lock))
                        binding.ivLock.setImageResource(R.mipmap.ic_locked)
                    }
                }
            }
        }
        binding.rlDeviceOn.setOnClickListener {
            binding.slideButton.visibility = View.VISIBLE
            binding.rlDeviceOn.visibility = View.GONE
        }
        binding.rlFindDevice.setOnClickListener {
            binding.ivFindCar.playAnimation()
        }
        binding.rlOpenSit.setOnClickListener {
            binding.ivOpenSit.playAnimation()
        }
        binding.rlOpenTrunk.setOnClickListener {
            binding.ivOpenTrunk.playAnimation()
        }
        // Each child's tag records its state: a hidden child with a null tag becomes 4, and a
        // visible child with tag 4 scales in and then becomes 0. A child tagged 0 stays 0 when
        // hidden, so each child animates at most once. A child already on screen at the first
        // scroll goes from null to 0 and never animates.
        binding.scrollview.viewTreeObserver.addOnScrollChangedListener {
            // 遍历 ScrollView 中所有的子 View
            for (i in 0 until (binding.scrollview.getChildAt(0) as LinearLayout).childCount) {
                val childView =
                    (binding.scrollview.getChildAt(0) as LinearLayout).getChildAt(i)
                val isVisible = isViewVisibleInScrollViewUsingRect(childView)
                if (!isVisible) {
                    // 如果子 View 不可见，重置状态标记
                    if (childView.getTag() != 0) {
                        childView.setTag(4)
                    }
                } else {
                    // 如果子 View 可见，触发缩放动画（仅当之前不可见时）
                    if (childView.getTag() == 4) {
                        startScaleAnimation(childView)
                    }
                    childView.setTag(0)
                }
            }
        }
        // Setting progress to 1 after the end keeps the lock or unlock animation showing its final
        // frame.
        binding.lottieLock.addAnimatorListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                binding.lottieLock.setProgress(1f)
            }
        })
        // Resetting progress to 0 returns the view to its first frame, so the next tap replays the
        // animation from the start.
        binding.ivFindCar.addAnimatorListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                binding.ivFindCar.setProgress(0f)
            }
        })
        binding.ivOpenSit.addAnimatorListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                binding.ivOpenSit.setProgress(0f)
            }
        })
        binding.ivOpenTrunk.addAnimatorListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                binding.ivOpenTrunk.setProgress(0f)
            }
        })
    }

    override fun initEvent() {
        super.initEvent()
        // Sends the event named virtual_experience_view through the view model, with ref_url set
        // to HomeActivity.
        mViewModel.uploadJEvent("virtual_experience_view", JSONObject().put("ref_url","HomeActivity"))
    }
    private fun isViewVisibleInScrollViewUsingRect(view: View): Boolean {
        val scrollBounds = Rect()
        binding.scrollview.getGlobalVisibleRect(scrollBounds)
        val viewBounds = Rect()
        // getGlobalVisibleRect is false when no part of the view is on screen, and the rect is then
        // not in window coordinates. intersect returns true only when the rectangles overlap.
        return view.getGlobalVisibleRect(viewBounds) && viewBounds.intersect(scrollBounds)
    }
    private fun startScaleAnimation(view: View) {
        // Both axes grow from 0 to full size together over 500 ms, so the card appears to grow
        // into place.
        val scaleX = ObjectAnimator.ofFloat(view, "scaleX", 0f, 1f)
        val scaleY = ObjectAnimator.ofFloat(view, "scaleY", 0f, 1f)
        val animatorSet = AnimatorSet()
        animatorSet.playTogether(scaleX, scaleY)
        animatorSet.setDuration(500) // 设置动画持续时间
        animatorSet.start()
    }

    override fun onDestroy() {
        if (mThumbAnimator != null) {
            mThumbAnimator?.cancel()
        }
        super.onDestroy()
    }
}
