/*
 * Sets a banner's show listener and then starts its load through the base class, which logs the
 * step and holds the banner until destroy.
 */
package com.moloco.sdk.adapter.applovin

import android.app.Activity
import com.moloco.sdk.adapter.AdapterLogger
import com.moloco.sdk.publisher.AdFormatType
import com.moloco.sdk.publisher.AdLoad
import com.moloco.sdk.publisher.Banner
import com.moloco.sdk.publisher.BannerAdShowListener

/**
 * Loads a banner; the banner shows itself once the host places it.
 */
class ApplovinBannerAdAdapter(
    log: AdapterLogger,
    appKey: String?,
    applovinSdkVersion: String,
    displayManager: String,
) : ApplovinAdAdapter<Banner>(log, appKey, applovinSdkVersion, displayManager) {
    fun loadAndShow(
        placementId: String,
        adFormatType: AdFormatType,
        bannerAd: Banner,
        activity: Activity,
        adLoadCallback: AdLoad.Listener,
        adShowCallback: BannerAdShowListener,
    ) {
        // Set before the load starts, so the listener is in place for any event the banner raises
        // afterwards.
        bannerAd.adShowListener = adShowCallback
        load(placementId, adFormatType, bannerAd, adLoadCallback)
    }
}
