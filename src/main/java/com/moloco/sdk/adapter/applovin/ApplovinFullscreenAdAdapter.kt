/*
 * Splits a fullscreen ad's life into a load, which stores the ad through the base class, and a
 * show, which reads it back. A show with no ad held, because none was loaded or destroy ran, fails
 * through the show listener with a MolocoAdError instead of throwing.
 */
package com.moloco.sdk.adapter.applovin

import android.app.Activity
import com.moloco.sdk.adapter.AdapterLogger
import com.moloco.sdk.publisher.AdFormatType
import com.moloco.sdk.publisher.AdLoad
import com.moloco.sdk.publisher.FullscreenAd
import com.moloco.sdk.publisher.MolocoAdError
import com.moloco.sdk.publisher.RewardedInterstitialAdShowListener

/**
 * Keeps the interstitial or rewarded ad between its load and its show.
 */
class ApplovinFullscreenAdAdapter(
    log: AdapterLogger,
    appKey: String?,
    applovinSdkVersion: String,
    displayManager: String,
) : ApplovinAdAdapter<FullscreenAd>(log, appKey, applovinSdkVersion, displayManager) {
    fun load(
        placementId: String,
        adFormatType: AdFormatType,
        activity: Activity,
        fullscreenAd: FullscreenAd,
        adLoadCallback: AdLoad.Listener,
    ) {
        load(placementId, adFormatType, fullscreenAd, adLoadCallback)
    }

    fun show(adFormatType: AdFormatType, adShowCallback: RewardedInterstitialAdShowListener) {
        log("show", adFormatType)
        // Copied to a local so the null check and the show use the same value.
        val fullscreenAd = ad
        if (fullscreenAd == null) {
            adShowCallback.onAdShowFailed(MolocoAdError("No ${adFormatType.toTitlecase()} ad loaded"))
        } else {
            fullscreenAd.show(adShowCallback)
        }
    }
}
