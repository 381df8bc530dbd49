// Stand-in for the ad SDK's interstitial and rewarded ads: a shown ad is a plain view over the
// activity's content; there is no video renderer, so a rewarded ad reports its video at once.
package com.moloco.sdk.publisher

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.view.ViewGroup

class FullscreenAd internal constructor(
    private val activity: Activity,
    private val placementId: String,
    private val rewarded: Boolean,
) : AdLoad, Destroyable {
    private var loaded = false
    private var adView: View? = null

    override fun load(listener: AdLoad.Listener) {
        Moloco.serve(placementId, listener) { loaded = true }
    }

    fun show(listener: AdShowListener) {
        val content = activity.findViewById<ViewGroup>(android.R.id.content)
        if (!loaded || content == null) {
            listener.onAdShowFailed(MolocoAdError("Ad for $placementId is not loaded or has no activity content"))
            return
        }
        val ad = MolocoAd(placementId)
        val view =
            object : View(activity) {
                override fun onDetachedFromWindow() {
                    super.onDetachedFromWindow()
                    listener.onAdHidden(ad)
                }
            }
        view.setBackgroundColor(Color.BLACK)
        view.setOnClickListener { listener.onAdClicked(ad) }
        content.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        adView = view
        listener.onAdShowSuccess(ad)
        if (rewarded && listener is RewardedInterstitialAdShowListener) {
            listener.onRewardedVideoStarted(ad)
            listener.onRewardedVideoCompleted(ad)
            listener.onUserRewarded(ad)
        }
    }

    override fun destroy() {
        loaded = false
        adView?.let { (it.parent as? ViewGroup)?.removeView(it) }
        adView = null
    }
}
