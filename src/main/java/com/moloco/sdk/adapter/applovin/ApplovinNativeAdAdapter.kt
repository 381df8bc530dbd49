package com.moloco.sdk.adapter.applovin

import android.app.Activity
import com.moloco.sdk.adapter.AdapterLogger
import com.moloco.sdk.publisher.AdFormatType
import com.moloco.sdk.publisher.AdLoad
import com.moloco.sdk.publisher.NativeAdForMediation

/**
 * Loads a native ad; the host shows it from the assets that the load callback hands on.
 */
class ApplovinNativeAdAdapter(
    log: AdapterLogger,
    appKey: String?,
    applovinSdkVersion: String,
    displayManager: String,
) : ApplovinAdAdapter<NativeAdForMediation>(log, appKey, applovinSdkVersion, displayManager) {
    /**
     * Nothing is shown here; the ad stays kept until destroy while the host renders it.
     */
    fun loadAndShow(
        placementId: String,
        adFormatType: AdFormatType,
        nativeAd: NativeAdForMediation,
        activity: Activity,
        adLoadCallback: AdLoad.Listener,
    ) {
        load(placementId, adFormatType, nativeAd, adLoadCallback)
    }
}
