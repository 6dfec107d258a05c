/*
 * Plays one remote video full screen with an ExoPlayer whose lifetime follows the activity's
 * visible state. onCreate builds the URL from the "videoUrl" extra and sets up the view. The
 * player is created in onStart or onResume when absent and released in onPause or onStop, so the
 * player field is null whenever the screen is not in the foreground. The activity listens to its
 * own player to set the resize mode when the video size is known, and re-hides the system bars
 * each time the window regains focus.
 */
package com.velvomex.smartbike.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.common.VideoSize
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView

import com.velvomex.smartbike.R

class PlayerActivity: AppCompatActivity(), Player.Listener{
    private var player: ExoPlayer? = null
    private lateinit var playerView: PlayerView
    private var videoUrl = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The extra is added to a fixed host prefix; if the extra is missing, Kotlin inserts the
        // text "null" into the URL.
        videoUrl = "https://resource.app.example/${intent.getStringExtra("videoUrl")}"

        // 设置视图
        setContentView(R.layout.activity_player)

        // Initialize the PlayerView
        playerView = findViewById<PlayerView>(R.id.player_view)

        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()

        }
        hideSystemUI()

    }

    /**
     * Creation is guarded by the null check in both onStart and onResume, so a normal start builds
     * one player and onResume reuses it.
     */
    override fun onStart() {
        super.onStart()
        if (player == null) {
            initializePlayer()
        }
    }

    /**
     * After a pause the player is null again, so a new one is built and the video starts over from
     * position 0.
     */
    override fun onResume() {
        super.onResume()
        if (player == null) {
            initializePlayer()
        }
    }

    /**
     * Releasing here and again in onStop is harmless, because releasePlayer does nothing once the
     * field is null.
     */
    override fun onPause() {
        super.onPause()
        releasePlayer()
    }

    override fun onStop() {
        super.onStop()
        releasePlayer()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus) {
            hideSystemUI()
        }
    }

    private fun initializePlayer() {
        // Create a default ExoPlayer
        player = ExoPlayer.Builder(this).build()

        // Bind the player to the view.
        playerView.player = player

        // Add listener to the player
        player?.addListener(this)

        // Create a media item from the URI
        val mediaItem = MediaItem.fromUri(videoUrl)

        // Set the media item to be played
        player?.setMediaItem(mediaItem)

        // Start playback
        player?.playWhenReady = true

        // Prepare the player
        player?.prepare()
    }

    /**
     * The listener is removed before release, and the field is cleared so the next start knows to
     * build a new player.
     */
    private fun releasePlayer() {
        player?.let {
            it.removeListener(this)
            it.release()
            player = null
        }
    }

    /**
     * Sticky immersive mode lets a swipe show the bars for a short time before they hide again;
     * onWindowFocusChanged reapplies the flags.
     */
    private fun hideSystemUI() {
        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                // Hide the nav bar and status bar
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_FULLSCREEN)
    }

    /**
     * A height of 0 can be reported before the real size is known, so it is skipped. A 1920x1080
     * video gives a ratio of about 1.78.
     */
    override fun onVideoSizeChanged(videoSize: VideoSize) {
        super.onVideoSizeChanged(videoSize)

        val videoWidth = videoSize.width
        val videoHeight = videoSize.height

        // 确保不除以零
        if (videoHeight > 0) {
            val aspectRatio = videoWidth.toFloat() / videoHeight.toFloat()

            // 根据宽高比处理UI
            handleVideoAspectRatio(aspectRatio)

            // 打印视频尺寸和宽高比（调试目的）
            println("视频尺寸变化: " +
                    "宽度=$videoWidth, 高度=$videoHeight, 宽高比=$aspectRatio")
        } else {
            // 处理高度为零的情况
            println("视频高度为零，无法计算宽高比。")
        }
    }
    /**
     * All three cases set RESIZE_MODE_FIT, which scales the video to fit inside the view and keeps
     * its aspect ratio.
     */
    private fun handleVideoAspectRatio(aspectRatio: Float) {
        if (aspectRatio > 1) {
            // 宽屏视频，可以根据需要调整UI
            playerView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT
        } else if (aspectRatio < 1) {
            // 竖屏视频
            playerView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT
        } else {
            // 方形视频
            playerView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT
        }
    }
}
