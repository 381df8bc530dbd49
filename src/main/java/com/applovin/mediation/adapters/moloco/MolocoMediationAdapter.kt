/*
 * Connects the MAX mediation adapter interfaces to the Moloco SDK for banner and leader views,
 * native, interstitial and rewarded ads. initialize must succeed first, because it sets a
 * process-wide flag that every load method checks, and a load without it reports NOT_INITIALIZED.
 * A load that passes its checks copies the request's privacy flags into Moloco, creates a Moloco
 * ad object for the third-party placement id, and hands it to one of three helper adapters
 * (banner, native, fullscreen) along with newly built listeners. Those listeners turn Moloco load,
 * show, click, hide and reward events into the matching MAX listener calls. Banner and native ads
 * use a single loadAndShow call, while interstitial and rewarded ads are loaded and shown in two
 * separate calls through the same fullscreen helper.
 */
package com.applovin.mediation.adapters.moloco

import android.app.Activity
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.annotation.VisibleForTesting
import com.applovin.impl.sdk.utils.BundleUtils
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.MaxReward
import com.applovin.mediation.adapter.MaxAdViewAdapter
import com.applovin.mediation.adapter.MaxAdapter
import com.applovin.mediation.adapter.MaxAdapterError
import com.applovin.mediation.adapter.MaxInterstitialAdapter
import com.applovin.mediation.adapter.MaxRewardedAdapter
import com.applovin.mediation.adapter.listeners.MaxAdViewAdapterListener
import com.applovin.mediation.adapter.listeners.MaxAdapterListener
import com.applovin.mediation.adapter.listeners.MaxInterstitialAdapterListener
import com.applovin.mediation.adapter.listeners.MaxNativeAdAdapterListener
import com.applovin.mediation.adapter.listeners.MaxRewardedAdapterListener
import com.applovin.mediation.adapter.parameters.MaxAdapterInitializationParameters
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters
import com.applovin.mediation.adapters.MediationAdapterBase
import com.applovin.mediation.nativeAds.MaxNativeAd
import com.applovin.sdk.AppLovinSdk
import com.moloco.sdk.adapter.AdapterAccess
import com.moloco.sdk.adapter.AdapterLogger
import com.moloco.sdk.adapter.MolocoPrivacy
import com.moloco.sdk.adapter.applovin.ApplovinBannerAdAdapter
import com.moloco.sdk.adapter.applovin.ApplovinFullscreenAdAdapter
import com.moloco.sdk.adapter.applovin.ApplovinNativeAdAdapter
import com.moloco.sdk.adapter.applovin.Version
import com.moloco.sdk.internal.MolocoLogger
import com.moloco.sdk.publisher.AdFormatType
import com.moloco.sdk.publisher.AdLoad
import com.moloco.sdk.publisher.Banner
import com.moloco.sdk.publisher.BannerAdShowListener
import com.moloco.sdk.publisher.Initialization
import com.moloco.sdk.publisher.Moloco
import com.moloco.sdk.publisher.MolocoAd
import com.moloco.sdk.publisher.MolocoAdError
import com.moloco.sdk.publisher.NativeAdForMediation
import com.moloco.sdk.publisher.RewardedInterstitialAdShowListener
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Each instance owns its three helper adapters, but the initialization flag lives in the companion
 * object. Once any instance has initialized Moloco successfully, later instances skip
 * Moloco.initialize and report success at once.
 */
class MolocoMediationAdapter(applovinSdk: AppLovinSdk) :
    MediationAdapterBase(applovinSdk),
    MaxAdViewAdapter,
    MaxInterstitialAdapter,
    MaxRewardedAdapter {

    /**
     * This one logger is shared by all three helper adapters and by every listener built below.
     */
    private val logger = AdapterLogger(TAG, false)

    /**
     * All three helpers are built the same way: the shared logger, the MAX SDK's userIdentifier
     * passed as appKey, the version read from Version.applovinSdkVersion, and the fixed
     * DISPLAY_MANAGER string.
     */
    private val bannerAdAdapter: ApplovinBannerAdAdapter =
        ApplovinBannerAdAdapter(
            log = logger,
            appKey = applovinSdk.userIdentifier,
            applovinSdkVersion = SDK_VERSION,
            displayManager = DISPLAY_MANAGER,
        )

    private val nativeAdAdapter: ApplovinNativeAdAdapter =
        ApplovinNativeAdAdapter(
            log = logger,
            appKey = applovinSdk.userIdentifier,
            applovinSdkVersion = SDK_VERSION,
            displayManager = DISPLAY_MANAGER,
        )

    private val fullscreenAdAdapter: ApplovinFullscreenAdAdapter =
        ApplovinFullscreenAdAdapter(
            log = logger,
            appKey = applovinSdk.userIdentifier,
            applovinSdkVersion = SDK_VERSION,
            displayManager = DISPLAY_MANAGER,
        )

    companion object {
        private const val DISPLAY_MANAGER = "MOLOCO_SDK_MAX"

        private val SDK_VERSION = Version.applovinSdkVersion

        const val TAG = "ApplovinAdapter"

        // Shared by every adapter instance in the process. Only the success branch of initialize
        // sets it, and nothing here resets it, so after a failed initialization it stays false and
        // the next initialize call tries again.
        private val isMolocoSdkInitialized = AtomicBoolean(false)

        // Tag set on the native media view.
        @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
        const val MEDIA_VIEW_TAG = "native_ad_media_view"

        // Builds a Throwable naming the unexpected listener but never throws it. It is only handed
        // to the fullscreen listeners' error log, so that log entry carries a stack trace.
        private fun UnexpectedListenerThrowable(listener: Any) = Throwable("Unexpected listener type: $listener")
    }

    override fun initialize(
        parameters: MaxAdapterInitializationParameters,
        activity: Activity,
        onCompletionListener: MaxAdapter.OnCompletionListener,
    ) {
        // Both the already-initialized path and the success callback report through this lambda,
        // so both report INITIALIZED_SUCCESS with a null message.
        val notifySdkInitialized = {
            onCompletionListener.onCompletion(
                MaxAdapter.InitializationStatus.INITIALIZED_SUCCESS,
                null,
            )
        }
        if (!isMolocoSdkInitialized.get()) {
            val serverParameters = parameters.serverParameters
            logger.debug("Initialization start, server params: $serverParameters")
            // Bundle.getString returns the given default when the key is absent, so a missing
            // app_id reaches Moloco.initialize as a null appKey.
            val appKey = serverParameters.getString("app_id", null)

            // The completion listener is called only from inside this callback, so MAX learns the
            // outcome only once Moloco reports a status.
            Moloco.initialize(
                activity = activity,
                appKey = appKey,
            ) { status ->

                val description: String = status.description

                if (status.initialization == Initialization.SUCCESS) {
                    logger.debug("Initialization success. $description")
                    isMolocoSdkInitialized.set(true)
                    notifySdkInitialized()
                } else {
                    // Any status other than SUCCESS counts as failure; the flag stays false, so
                    // every load method keeps failing with NOT_INITIALIZED until a later
                    // initialize succeeds.
                    logger.debug("Initialization failed. $description")
                    onCompletionListener.onCompletion(
                        MaxAdapter.InitializationStatus.INITIALIZED_FAILURE,
                        null,
                    )
                }
            }
        } else {
            notifySdkInitialized()
        }
    }

    override fun loadNativeAd(
        parameters: MaxAdapterResponseParameters,
        activity: Activity,
        listener: MaxNativeAdAdapterListener,
    ) {
        if (!isMolocoSdkInitialized.get()) {
            listener.onNativeAdLoadFailed(MaxAdapterError.NOT_INITIALIZED)
            return
        }

        // Matching is a case-insensitive substring test on the server's template name; an absent
        // name defaults to "", which matches neither branch and fails the load.
        val template =
            BundleUtils.getString("template", "", parameters.serverParameters)
                .let { templateName ->
                    when {
                        // "small" is tested first, so a name such as "small_medium" picks SMALL.
                        templateName.contains("small", ignoreCase = true) -> {
                            NativeAdTemplate.SMALL
                        }

                        templateName.contains("medium", ignoreCase = true) -> {
                            NativeAdTemplate.MEDIUM
                        }

                        else -> {
                            logger.debug("Native ad invalid template $templateName")
                            listener.onNativeAdLoadFailed(MaxAdapterError.INVALID_CONFIGURATION)
                            // This return leaves loadNativeAd itself, because let is inline.
                            // Privacy is therefore not touched for a request with an invalid
                            // template.
                            return
                        }
                    }
                }

        setPrivacy(parameters)

        // The enum has exactly these two values, so the when covers every case; SMALL maps to the
        // small-image format and MEDIUM to the medium-image one.
        val adFormatType =
            when (template) {
                NativeAdTemplate.SMALL -> {
                    AdFormatType.NATIVE_SMALL_IMAGE
                }

                NativeAdTemplate.MEDIUM -> {
                    AdFormatType.NATIVE_MEDIUM_IMAGE
                }
            }

        val placementId = parameters.thirdPartyAdPlacementId

        val nativeAd =
            AdapterAccess.createNativeAdForMediation(
                activity = activity,
                placementId = placementId,
            )
        // A null from createNativeAdForMediation is reported as a configuration problem, not as no
        // fill, and nothing is loaded.
        if (nativeAd == null) {
            listener.onNativeAdLoadFailed(MaxAdapterError.INVALID_CONFIGURATION)
        } else {
            // The same nativeAd object is passed to both the helper and the load listener, so the
            // listener reads its title, images and video from the ad this call loads.
            nativeAdAdapter.loadAndShow(
                placementId = placementId,
                adFormatType = adFormatType,
                nativeAd = nativeAd,
                activity = activity,
                adLoadCallback =
                    createNativeAdLoadListener(
                        activity = activity,
                        adFormatType = adFormatType,
                        listener = listener,
                        template = template,
                        nativeAd = nativeAd,
                    ),
            )
        }
    }

    /**
     * All three helpers are destroyed whichever ad format this instance actually served.
     */
    override fun onDestroy() {
        bannerAdAdapter.destroy()
        nativeAdAdapter.destroy()
        fullscreenAdAdapter.destroy()
    }

    /**
     * Copies the three privacy flags from MAX's per-request parameters into Moloco; loadNativeAd,
     * loadAdViewAd, loadInterstitialAd and loadRewardedAd call it before they create their ads.
     */
    private fun setPrivacy(
        parameters: MaxAdapterResponseParameters,
    ) {
        MolocoPrivacy.setPrivacy(
            MolocoPrivacy.PrivacySettings().apply {
                isUserConsent = parameters.hasUserConsent()
                isAgeRestrictedUser = parameters.isAgeRestrictedUser()
                isDoNotSell = parameters.isDoNotSell()
            },
        )
    }

    override fun loadAdViewAd(
        parameters: MaxAdapterResponseParameters,
        adFormat: MaxAdFormat,
        activity: Activity,
        listener: MaxAdViewAdapterListener,
    ) {
        if (!isMolocoSdkInitialized.get()) {
            listener.onAdViewAdLoadFailed(MaxAdapterError.NOT_INITIALIZED)
            return
        }

        setPrivacy(parameters)

        // Leader and banner views both use the BANNER format type; only the Moloco factory method
        // differs.
        val adFormatType = AdFormatType.BANNER
        val placementId = parameters.thirdPartyAdPlacementId

        // LEADER uses Moloco's tablet banner and BANNER the phone banner. Any other MAX format,
        // such as MREC, falls to null and so fails as INVALID_CONFIGURATION.
        val bannerView =
            when (adFormat) {
                MaxAdFormat.LEADER -> {
                    Moloco.createBannerTablet(
                        activity = activity,
                        placementId = placementId,
                    )
                }

                MaxAdFormat.BANNER -> {
                    Moloco.createBanner(
                        activity = activity,
                        placementId = placementId,
                    )
                }

                else -> {
                    null
                }
            }

        if (bannerView == null) {
            listener.onAdViewAdLoadFailed(MaxAdapterError.INVALID_CONFIGURATION)
        } else {
            // Unlike the fullscreen formats, banners load and show in one call, so the show
            // listener is attached here rather than in a separate show method.
            bannerAdAdapter.loadAndShow(
                placementId = placementId,
                adFormatType = adFormatType,
                bannerAd = bannerView,
                activity = activity,
                adLoadCallback =
                    createAdViewAdLoadListener(
                        adFormatType = adFormatType,
                        listener = listener,
                        bannerAd = bannerView,
                    ),
                adShowCallback =
                    createAdViewAdShowListener(
                        adFormatType = adFormatType,
                        listener = listener,
                    ),
            )
        }
    }

    /**
     * Hands MAX the Banner view created in loadAdViewAd, not the MolocoAd passed to the callback.
     */
    private fun createAdViewAdLoadListener(
        adFormatType: AdFormatType,
        listener: MaxAdViewAdapterListener,
        bannerAd: Banner,
    ): AdLoad.Listener =
        object : AdLoad.Listener {
            override fun onAdLoadSuccess(molocoAd: MolocoAd) {
                logger.debug("${adFormatType.toTitlecase()} ")
                listener.onAdViewAdLoaded(bannerAd)
            }

            override fun onAdLoadFailed(molocoAdError: MolocoAdError) {
                logger.debug("${adFormatType.toTitlecase()} ")
                // Any Moloco load error, whatever its cause, reaches MAX as NO_FILL.
                listener.onAdViewAdLoadFailed(MaxAdapterError.NO_FILL)
            }
        }

    /**
     * Each Moloco banner show event maps one-to-one onto a MAX ad-view callback; any show failure
     * reaches MAX as AD_DISPLAY_FAILED.
     */
    private fun createAdViewAdShowListener(
        adFormatType: AdFormatType,
        listener: MaxAdViewAdapterListener,
    ): BannerAdShowListener =
        object : BannerAdShowListener {
            override fun onAdShowSuccess(molocoAd: MolocoAd) {
                logger.debug("${adFormatType.toTitlecase()} ")
                listener.onAdViewAdDisplayed()
            }

            override fun onAdShowFailed(molocoAdError: MolocoAdError) {
                logger.debug("${adFormatType.toTitlecase()} ")
                listener.onAdViewAdDisplayFailed(MaxAdapterError.AD_DISPLAY_FAILED)
            }

            override fun onAdClicked(molocoAd: MolocoAd) {
                logger.debug("${adFormatType.toTitlecase()} ")
                listener.onAdViewAdClicked()
            }

            override fun onAdHidden(molocoAd: MolocoAd) {
                logger.debug("${adFormatType.toTitlecase()} ")
                listener.onAdViewAdHidden()
            }
        }

    /**
     * The MAX native ad is built only inside onAdLoadSuccess, so its assets are read from nativeAd
     * after Moloco has loaded it.
     */
    private fun createNativeAdLoadListener(
        activity: Activity,
        adFormatType: AdFormatType,
        listener: MaxNativeAdAdapterListener,
        template: NativeAdTemplate,
        nativeAd: NativeAdForMediation,
    ): AdLoad.Listener =
        object : AdLoad.Listener {
            override fun onAdLoadSuccess(molocoAd: MolocoAd) {
                logger.debug("${adFormatType.toTitlecase()} ")
                val maxNativeAdBuilder =
                    prepareMaxNativeAdBuilder(
                        nativeAd = nativeAd,
                        activity = activity,
                        template = template,
                    )
                // The new MolocoMaxNativeAd registers itself as nativeAd's interaction listener;
                // null is passed as the extra-info argument.
                listener.onNativeAdLoaded(
                    MolocoMaxNativeAd(
                        molocoNativeAd = nativeAd,
                        molocoToMaxNativeAdBuilder = maxNativeAdBuilder,
                        maxListener = listener,
                    ),
                    null,
                )
            }

            override fun onAdLoadFailed(molocoAdError: MolocoAdError) {
                logger.debug("${adFormatType.toTitlecase()} ")
                listener.onNativeAdLoadFailed(MaxAdapterError.NO_FILL)
            }
        }

    /**
     * Copies Moloco's native assets into a MAX builder. Text fields and rating are set only when
     * non-null, so missing assets stay unset rather than empty.
     */
    private fun prepareMaxNativeAdBuilder(
        nativeAd: NativeAdForMediation,
        activity: Activity,
        template: NativeAdTemplate,
    ): MaxNativeAd.Builder {
        return MaxNativeAd.Builder().apply {
            setAdFormat(MaxAdFormat.NATIVE)

            nativeAd.title?.let { setTitle(it) }

            nativeAd.sponsorText?.let { setAdvertiser(it) }

            nativeAd.description?.let { setBody(it) }

            nativeAd.callToActionText?.let { setCallToAction(it) }

            // If parsing the icon URI throws, the error is logged and the builder is left without
            // an icon; the remaining fields are still filled.
            nativeAd.iconUri?.let {
                try {
                    val uri = Uri.parse(it)
                    setIcon(MaxNativeAd.MaxNativeAdImage(uri))
                } catch (e: Exception) {
                    MolocoLogger.error(
                        TAG,
                        "PrepareMaxNativeAdBuilder failed to setMediaView on applovin adapter with exception",
                        e,
                    )
                }
            }

            // One try covers building the media view and setting it, so an exception here leaves
            // the builder without a media view but still lets the star rating below be set.
            try {
                // Fall back to an image view when the ad has no video.
                val mediaView =
                    nativeAd.video ?: imageViewFrom(
                        activity = activity,
                        url =
                            when (template) {
                                // Example: a MEDIUM ad without video shows its main image, while a
                                // SMALL ad without video reuses its icon as the media image.
                                NativeAdTemplate.MEDIUM -> {
                                    nativeAd.mainImageUri
                                }

                                NativeAdTemplate.SMALL -> {
                                    nativeAd.iconUri
                                }
                            },
                        onClick = { nativeAd.handleGeneralAdClick() },
                    )
                // The tag is set only when a view exists; a null mediaView is still passed to
                // setMediaView.
                mediaView?.setTag(MEDIA_VIEW_TAG)
                setMediaView(mediaView)
            } catch (err: Exception) {
                // The error is logged under MolocoLogger's default tag, not TAG.
                MolocoLogger.error(message = err.toString())
            }

            // Moloco's rating is converted to Double for MAX's star rating.
            nativeAd.rating?.let { setStarRating(it.toDouble()) }
        }
    }

    /**
     * Builds a clickable image view from a URI string. Any exception while building it is logged
     * and turned into null, so callers must accept a missing view.
     */
    private fun imageViewFrom(
        activity: Activity,
        url: String?,
        onClick: () -> Unit,
    ): View? {
        return try {
            ImageView(activity).apply {
                // setImageURI loads from the parsed URI straight away; FIT_CENTER with
                // adjustViewBounds keeps the image's aspect ratio within the view.
                setImageURI(Uri.parse(url))
                adjustViewBounds = true
                scaleType = ImageView.ScaleType.FIT_CENTER
                // A tap on the fallback image goes through the same general-click path as the
                // clickable views wired in prepareForInteraction.
                setOnClickListener { onClick() }
            }
        } catch (e: Exception) {
            MolocoLogger.error(
                TAG,
                "ImageView parsing failed in function imageViewFrom on applovin adapter with exception",
                e,
            )
            null
        }
    }

    override fun loadInterstitialAd(
        parameters: MaxAdapterResponseParameters,
        activity: Activity,
        listener: MaxInterstitialAdapterListener,
    ) {
        if (!isMolocoSdkInitialized.get()) {
            listener.onInterstitialAdLoadFailed(MaxAdapterError.NOT_INITIALIZED)
            return
        }

        setPrivacy(parameters)

        val adFormatType = AdFormatType.INTERSTITIAL
        val placementId = parameters.thirdPartyAdPlacementId

        val interstitial =
            Moloco.createInterstitial(
                activity = activity,
                placementId = placementId,
            )
        if (interstitial == null) {
            listener.onInterstitialAdLoadFailed(MaxAdapterError.INVALID_CONFIGURATION)
        } else {
            // This only loads the ad; MAX must call showInterstitialAd afterwards for it to
            // display.
            fullscreenAdAdapter.load(
                placementId = placementId,
                adFormatType = adFormatType,
                activity = activity,
                fullscreenAd = interstitial,
                adLoadCallback =
                    createFullscreenAdLoadListener(
                        adFormatType = adFormatType,
                        listener = listener,
                    ),
            )
        }
    }

    /**
     * Unlike load, this passes no ad, no placement id and no initialization check to
     * fullscreenAdAdapter.show, only the format type and a new show listener.
     */
    override fun showInterstitialAd(
        parameters: MaxAdapterResponseParameters,
        activity: Activity,
        listener: MaxInterstitialAdapterListener,
    ) {
        val adFormatType = AdFormatType.INTERSTITIAL
        fullscreenAdAdapter.show(
            adFormatType = adFormatType,
            adShowCallback =
                createFullscreenAdShowListener(
                    adFormatType = adFormatType,
                    listener = listener,
                ),
        )
    }

    override fun loadRewardedAd(
        parameters: MaxAdapterResponseParameters,
        activity: Activity,
        listener: MaxRewardedAdapterListener,
    ) {
        if (!isMolocoSdkInitialized.get()) {
            listener.onRewardedAdLoadFailed(MaxAdapterError.NOT_INITIALIZED)
            return
        }

        setPrivacy(parameters)

        val adFormatType = AdFormatType.REWARDED
        val placementId = parameters.thirdPartyAdPlacementId

        // Despite its name, this variable holds the rewarded interstitial created for this
        // request.
        val interstitial =
            Moloco.createRewardedInterstitial(
                activity = activity,
                placementId = placementId,
            )
        if (interstitial == null) {
            listener.onRewardedAdLoadFailed(MaxAdapterError.INVALID_CONFIGURATION)
        } else {
            fullscreenAdAdapter.load(
                placementId = placementId,
                adFormatType = adFormatType,
                activity = activity,
                fullscreenAd = interstitial,
                adLoadCallback =
                    createFullscreenAdLoadListener(
                        adFormatType = adFormatType,
                        listener = listener,
                    ),
            )
        }
    }

    override fun showRewardedAd(
        parameters: MaxAdapterResponseParameters,
        activity: Activity,
        listener: MaxRewardedAdapterListener,
    ) {
        val adFormatType = AdFormatType.REWARDED
        // reward is read after configureReward(parameters) runs, so the show listener captures
        // whatever value that call leaves in reward.
        configureReward(parameters)
        fullscreenAdAdapter.show(
            adFormatType = adFormatType,
            adShowCallback =
                createFullscreenAdShowListener(
                    adFormatType = adFormatType,
                    listener = listener,
                    maxReward = reward,
                ),
        )
    }

    /**
     * Set only from the server's template name in loadNativeAd; it chooses both the Moloco native
     * format type and the fallback image for the media view.
     */
    private enum class NativeAdTemplate {
        SMALL,
        MEDIUM,
    }

    /**
     * One listener type serves both fullscreen formats by checking the runtime type of the MAX
     * listener. The interstitial branch is tested first, and a listener of any other type gets no
     * MAX callback at all, only an error log.
     */
    private fun createFullscreenAdLoadListener(
        adFormatType: AdFormatType,
        listener: MaxAdapterListener,
    ) = object : AdLoad.Listener {
        override fun onAdLoadSuccess(molocoAd: MolocoAd) {
            logger.debug("${adFormatType.toTitlecase()} ")
            when (listener) {
                is MaxInterstitialAdapterListener -> {
                    listener.onInterstitialAdLoaded()
                }

                is MaxRewardedAdapterListener -> {
                    listener.onRewardedAdLoaded()
                }

                else -> {
                    logError(UnexpectedListenerThrowable(listener))
                }
            }
        }

        // As with the other load listeners, every Moloco error becomes NO_FILL.
        override fun onAdLoadFailed(molocoAdError: MolocoAdError) {
            logger.debug("${adFormatType.toTitlecase()} ")
            when (listener) {
                is MaxInterstitialAdapterListener -> {
                    listener.onInterstitialAdLoadFailed(MaxAdapterError.NO_FILL)
                }

                is MaxRewardedAdapterListener -> {
                    listener.onRewardedAdLoadFailed(MaxAdapterError.NO_FILL)
                }

                else -> {
                    logError(UnexpectedListenerThrowable(listener))
                }
            }
        }

        private fun logError(e: Throwable) {
            MolocoLogger.error(TAG, "Unknown Fullscreen ad listener type.", e, true)
        }
    }

    /**
     * Interstitial and rewarded shows share this listener. The events common to both are
     * dispatched by listener type, while reward and video-progress events are forwarded only to a
     * rewarded listener.
     */
    private fun createFullscreenAdShowListener(
        adFormatType: AdFormatType,
        listener: MaxAdapterListener,
        maxReward: MaxReward? = null,
    ): RewardedInterstitialAdShowListener {
        return object : RewardedInterstitialAdShowListener {
            override fun onAdShowSuccess(molocoAd: MolocoAd) {
                logger.debug("${adFormatType.toTitlecase()} ")
                when (listener) {
                    is MaxInterstitialAdapterListener -> {
                        listener.onInterstitialAdDisplayed()
                    }

                    is MaxRewardedAdapterListener -> {
                        listener.onRewardedAdDisplayed()
                    }

                    else -> {
                        logError(UnexpectedListenerThrowable(listener))
                    }
                }
            }

            override fun onAdShowFailed(molocoAdError: MolocoAdError) {
                logger.debug("${adFormatType.toTitlecase()} ")
                when (listener) {
                    is MaxInterstitialAdapterListener -> {
                        listener.onInterstitialAdDisplayFailed(MaxAdapterError.AD_DISPLAY_FAILED)
                    }

                    is MaxRewardedAdapterListener -> {
                        listener.onRewardedAdDisplayFailed(MaxAdapterError.AD_DISPLAY_FAILED)
                    }

                    else -> {
                        logError(UnexpectedListenerThrowable(listener))
                    }
                }
            }

            override fun onAdClicked(molocoAd: MolocoAd) {
                logger.debug("${adFormatType.toTitlecase()} ")
                when (listener) {
                    is MaxInterstitialAdapterListener -> {
                        listener.onInterstitialAdClicked()
                    }

                    is MaxRewardedAdapterListener -> {
                        listener.onRewardedAdClicked()
                    }

                    else -> {
                        logError(UnexpectedListenerThrowable(listener))
                    }
                }
            }

            override fun onAdHidden(molocoAd: MolocoAd) {
                logger.debug("${adFormatType.toTitlecase()} ")
                when (listener) {
                    is MaxInterstitialAdapterListener -> {
                        listener.onInterstitialAdHidden()
                    }

                    is MaxRewardedAdapterListener -> {
                        listener.onRewardedAdHidden()
                    }

                    else -> {
                        logError(UnexpectedListenerThrowable(listener))
                    }
                }
            }

            /**
             * maxReward is null when the listener comes from showInterstitialAd, which passes
             * none; an interstitial listener gets only the error log here.
             */
            override fun onUserRewarded(molocoAd: MolocoAd) {
                logger.debug("${adFormatType.toTitlecase()} ")
                when (listener) {
                    is MaxRewardedAdapterListener -> {
                        listener.onUserRewarded(maxReward)
                    }

                    else -> {
                        logError(UnexpectedListenerThrowable(listener))
                    }
                }
            }

            /**
             * Both video progress events are forwarded only to a rewarded listener; for an
             * interstitial listener they just log the unexpected-type error.
             */
            override fun onRewardedVideoStarted(molocoAd: MolocoAd) {
                logger.debug("${adFormatType.toTitlecase()} ")
                when (listener) {
                    is MaxRewardedAdapterListener -> {
                        listener.onRewardedAdVideoStarted()
                    }

                    else -> {
                        logError(UnexpectedListenerThrowable(listener))
                    }
                }
            }

            override fun onRewardedVideoCompleted(molocoAd: MolocoAd) {
                logger.debug("${adFormatType.toTitlecase()} ")
                when (listener) {
                    is MaxRewardedAdapterListener -> {
                        listener.onRewardedAdVideoCompleted()
                    }

                    else -> {
                        logError(UnexpectedListenerThrowable(listener))
                    }
                }
            }

            private fun logError(e: Throwable) {
                MolocoLogger.error(TAG, "Unknown Fullscreen ad listener type.", e, true)
            }
        }
    }

    /**
     * These two version strings are fixed here; the adapter version is the SDK version with a
     * fourth component appended.
     */
    override fun getAdapterVersion(): String = "1.7.0.0"

    override fun getSdkVersion(): String = "1.7.0"

    /**
     * Wraps a loaded Moloco native ad as a MAX native ad and forwards Moloco's impression and
     * click notifications to the MAX listener that requested the load.
     */
    private class MolocoMaxNativeAd(
        private val molocoNativeAd: NativeAdForMediation,
        molocoToMaxNativeAdBuilder: MaxNativeAd.Builder,
        private val maxListener: MaxNativeAdAdapterListener,
    ) : MaxNativeAd(molocoToMaxNativeAdBuilder), NativeAdForMediation.InteractionListener {
        init {
            // Registering in init means the wrapper receives Moloco's notifications from the
            // moment MAX is handed the ad.
            molocoNativeAd.setInteractionListener(this)
        }

        /**
         * MAX is told of the impression only once Moloco reports that it handled it, not when the
         * views are merely prepared; null means no extra info.
         */
        override fun onImpressionHandled() {
            maxListener.onNativeAdDisplayed(null)
        }

        override fun onGeneralClickHandled() {
            maxListener.onNativeAdClicked(null)
        }

        /**
         * Every non-null clickable view is wired to Moloco's general click handling; null entries
         * are skipped. MAX calls this when the app renders the ad, so the impression is reported
         * here. Returning true tells MAX that the views were prepared.
         */
        override fun prepareForInteraction(
            clickableViews: List<View?>,
            container: ViewGroup,
        ): Boolean {
            clickableViews.forEach { view ->
                view?.setOnClickListener { molocoNativeAd.handleGeneralAdClick() }
            }
            // handleImpression is called on every prepareForInteraction, so each time MAX prepares
            // the views Moloco is asked to record an impression.
            molocoNativeAd.handleImpression()
            return true
        }
    }
}
