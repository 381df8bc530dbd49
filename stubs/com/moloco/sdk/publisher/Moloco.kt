// Stand-in for the ad SDK's entry point and its ad server: the caller fills the creatives that the
// server would return, by placement id, and each load answers from them.
package com.moloco.sdk.publisher

import android.app.Activity
import android.util.Log
import com.moloco.sdk.adapter.MolocoPrivacy

enum class Initialization { SUCCESS, FAILURE }

class MolocoInitStatus(val initialization: Initialization, val description: String)

/** What the ad server would return for one placement. */
data class Creative(
    val title: String? = null,
    val sponsorText: String? = null,
    val description: String? = null,
    val callToActionText: String? = null,
    val iconUri: String? = null,
    val mainImageUri: String? = null,
    val rating: Float? = null,
)

object Moloco {
    private const val TAG = "Moloco"

    /** The creatives by placement id; a placement with none gets no fill. */
    val creatives: MutableMap<String, Creative> = java.util.concurrent.ConcurrentHashMap()

    @Volatile
    private var initialized = false

    fun initialize(activity: Activity, appKey: String?, listener: (MolocoInitStatus) -> Unit) {
        val status =
            if (appKey.isNullOrBlank()) {
                MolocoInitStatus(Initialization.FAILURE, "App key is missing")
            } else {
                initialized = true
                MolocoInitStatus(Initialization.SUCCESS, "Initialized with app key $appKey")
            }
        listener(status)
    }

    fun createBanner(activity: Activity, placementId: String?): Banner? =
        create(placementId) { Banner(activity, it) }

    fun createBannerTablet(activity: Activity, placementId: String?): Banner? =
        create(placementId) { Banner(activity, it) }

    fun createInterstitial(activity: Activity, placementId: String?): FullscreenAd? =
        create(placementId) { FullscreenAd(activity, it, rewarded = false) }

    fun createRewardedInterstitial(activity: Activity, placementId: String?): FullscreenAd? =
        create(placementId) { FullscreenAd(activity, it, rewarded = true) }

    internal fun createNativeAdForMediation(activity: Activity, placementId: String?): NativeAdForMediation? =
        create(placementId) { NativeAdForMediation(it) }

    private fun <T> create(placementId: String?, factory: (String) -> T): T? =
        if (initialized && !placementId.isNullOrBlank()) factory(placementId) else null

    /** Answers a load from the creatives: [onLoaded] takes the creative before the listener hears. */
    internal fun serve(placementId: String, listener: AdLoad.Listener, onLoaded: (Creative) -> Unit) {
        Log.i(TAG, "Ad request for $placementId, privacy ${MolocoPrivacy.privacySettings}")
        val creative = creatives[placementId]
        if (creative == null) {
            listener.onAdLoadFailed(MolocoAdError("No fill for $placementId"))
        } else {
            onLoaded(creative)
            listener.onAdLoadSuccess(MolocoAd(placementId))
        }
    }
}
