// Stand-in for the ad SDK's ad types, formats and listeners.
package com.moloco.sdk.publisher

enum class AdFormatType {
    BANNER,
    NATIVE_SMALL_IMAGE,
    NATIVE_MEDIUM_IMAGE,
    INTERSTITIAL,
    REWARDED,
    ;

    fun toTitlecase(): String = name.lowercase().replace('_', ' ').replaceFirstChar { it.uppercase() }
}

data class MolocoAd(val placementId: String)

data class MolocoAdError(val description: String)

interface AdLoad {
    fun load(listener: Listener)

    interface Listener {
        fun onAdLoadSuccess(molocoAd: MolocoAd)

        fun onAdLoadFailed(molocoAdError: MolocoAdError)
    }
}

interface Destroyable {
    fun destroy()
}

interface AdShowListener {
    fun onAdShowSuccess(molocoAd: MolocoAd)

    fun onAdShowFailed(molocoAdError: MolocoAdError)

    fun onAdClicked(molocoAd: MolocoAd)

    fun onAdHidden(molocoAd: MolocoAd)
}

interface BannerAdShowListener : AdShowListener

interface RewardedInterstitialAdShowListener : AdShowListener {
    fun onUserRewarded(molocoAd: MolocoAd)

    fun onRewardedVideoStarted(molocoAd: MolocoAd)

    fun onRewardedVideoCompleted(molocoAd: MolocoAd)
}
