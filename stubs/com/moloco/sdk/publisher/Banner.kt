// Stand-in for the ad SDK's banner: a plain view that reports its show, clicks and removal.
package com.moloco.sdk.publisher

import android.content.Context
import android.graphics.Color
import android.view.View

class Banner internal constructor(context: Context, private val placementId: String) : View(context), AdLoad, Destroyable {
    var adShowListener: BannerAdShowListener? = null

    private var loaded = false

    init {
        setBackgroundColor(Color.LTGRAY)
        setOnClickListener { if (loaded) adShowListener?.onAdClicked(MolocoAd(placementId)) }
    }

    override fun load(listener: AdLoad.Listener) {
        Moloco.serve(placementId, listener) { loaded = true }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (loaded) adShowListener?.onAdShowSuccess(MolocoAd(placementId))
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (loaded) adShowListener?.onAdHidden(MolocoAd(placementId))
    }

    override fun destroy() {
        loaded = false
        adShowListener = null
    }
}
