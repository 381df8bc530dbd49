package com.moloco.sdk.adapter

import android.app.Activity
import com.moloco.sdk.publisher.Moloco
import com.moloco.sdk.publisher.NativeAdForMediation

/**
 * Gives mediation adapters the ad SDK's ads that its public API does not create.
 */
object AdapterAccess {
    /**
     * Null where the SDK can make no native ad: before it is initialized, or for a blank placement.
     */
    fun createNativeAdForMediation(activity: Activity, placementId: String?): NativeAdForMediation? =
        Moloco.createNativeAdForMediation(activity, placementId)
}
