/*
 * Shared base for receivers that slide a notice bar in and out by animating its translationY
 * between -viewHeight and 0 over 500 ms. fadeIn shows the bar and slides it down, then schedules
 * fadeOut on the main looper after Profile's extension-area display interval. fadeOut slides the
 * bar back up and sets it INVISIBLE at the end. Subclasses must set viewHeight before fading. They
 * share the processing flag, guarded by syncObject, to drop broadcasts that arrive while one is
 * being handled.
 */
package jp.ne.wi2.tjwifi.presentation.activity.home.base

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.BroadcastReceiver
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import jp.ne.wi2.tjwifi.service.logic.core.Profile

/**
 * WiFi接続インテント処理の共通部分を定義するabstract class。
 * @param barLayout WiFi接続インテントでの変化を反映する対象となるレイアウト。
 * @param parentView 親となるビュー。
 */
abstract class WifiConnectBroadcastReceiver(var barLayout: LinearLayout, val parentView: ViewGroup, val titleBar: View?) : BroadcastReceiver() {


    /**
     * Bar height in pixels; e.g. 48 makes fadeIn animate translationY from -48 to 0.
     */
    var viewHeight: Int = 0

    private val NOTICE_VIEW_DURATION = 500

    private val hideHandler = Handler(Looper.getMainLooper())
    /**
     * Posted by fadeIn and removed before each new show, so this instance keeps at most one
     * pending auto-hide.
     */
    private val hideRunnable = Runnable { fadeOut() }
    var processing = false
    val syncObject = Object()

    fun fadeIn() {
        /* 既に表示されている場合は、何もしない */
        if (barLayout.visibility == View.VISIBLE) {
            return
        }

        setBarLayoutVisibility(View.VISIBLE)
        // Cancels an auto-hide left over from an earlier showing so it cannot cut this one short.
        hideHandler.removeCallbacks(hideRunnable)

        fade(-1f * viewHeight, 0f, object : Animator.AnimatorListener {
            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                /*
                  一定時間後に画面一番上に表示するバーをフェードアウトする
                 */
                hideHandler.removeCallbacks(hideRunnable)
                hideHandler.postDelayed(hideRunnable, Profile.getExtensionAreaDisplayInterval())
            }

            override fun onAnimationRepeat(animation: Animator) {
            }

            override fun onAnimationStart(animation: Animator) {
            }
        })
    }

    fun fadeOut() {

        fadeOut(fun() {
        });
    }


    fun fadeOut(fadeListener: () -> Unit) {
        /* 既に非表示の場合は、何もしない */
        if (barLayout.visibility == View.INVISIBLE) {
            return
        }

        fade(0f, -1f * viewHeight, object : Animator.AnimatorListener {
            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                setBarLayoutVisibility(View.INVISIBLE)
                fadeListener()
            }

            override fun onAnimationRepeat(animation: Animator) {
            }

            override fun onAnimationStart(animation: Animator) {
            }
        })
    }

    fun setBarLayoutVisibility(visibility: Int) {

        barLayout.setVisibility(visibility);
    }

    /**
     * バーのフェード処理を呼び出す
     * @param beforeY 変化前のY座標
     * @param afterY 変化後のY座標
     * @param listener アニメーションリスナ
     */
    private fun fade(beforeY: Float, afterY: Float, listener: Animator.AnimatorListener) {

        /* 通知バーのフェード */
        val transY = ObjectAnimator.ofFloat(barLayout, "translationY", beforeY, afterY)
        transY.duration = NOTICE_VIEW_DURATION.toLong()
        transY.addListener(listener)
        transY.start()
    }

}
