/*
 * Tests the mediation adapter against the ad SDK's test creatives. Before each test the adapter's
 * process-wide initialized flag is reset, a creative is registered under each placement id used
 * below, and a fresh Robolectric activity and adapter are built. Tests drive the adapter as the
 * host would and compare the ordered callback names a Recorder heard, covering initialization,
 * each ad format, native templates, privacy forwarding, load errors and a show after onDestroy.
 */
package com.applovin.mediation.adapters.moloco

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.MaxReward
import com.applovin.mediation.adapter.MaxAdapter.InitializationStatus
import com.applovin.mediation.adapter.MaxAdapterError
import com.applovin.mediation.adapter.listeners.MaxInterstitialAdapterListener
import com.applovin.mediation.adapter.listeners.MaxRewardedAdapterListener
import com.applovin.mediation.nativeAds.MaxNativeAd
import com.applovin.sdk.AppLovinSdk
import com.moloco.sdk.adapter.MolocoPrivacy
import com.moloco.sdk.adapter.MolocoPrivacy.PrivacySettings
import com.moloco.sdk.publisher.Creative
import com.moloco.sdk.publisher.Moloco
import java.util.concurrent.atomic.AtomicBoolean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MolocoMediationAdapterTest {
    /**
     * Has an icon but no main image, so only the small template, whose media view is the icon,
     * gets a media view from it; under medium it loads with none.
     */
    private val nativeCreative = Creative("Title", "Advertiser", "Body", "Install", "https://example.com/icon.png", null, 4.5f)

    private lateinit var activity: Activity
    private lateinit var content: ViewGroup
    private lateinit var adapter: MolocoMediationAdapter
    /**
     * JUnit makes a new test instance per test, so host.names starts empty in each test.
     */
    private val host = Recorder()

    @Before
    fun setUp() {
        // The flag lives for the whole process: each test starts from an uninitialized adapter.
        MolocoMediationAdapter::class.java.getDeclaredField("isMolocoSdkInitialized")
            .apply { isAccessible = true }
            .let { (it.get(null) as AtomicBoolean).set(false) }
        // Cleared first so creatives left by an earlier test, such as the example's placements, do
        // not carry over; "unfilled" stays unregistered.
        Moloco.creatives.clear()
        Moloco.creatives["banner"] = Creative()
        Moloco.creatives["interstitial"] = Creative()
        Moloco.creatives["rewarded"] = Creative()
        Moloco.creatives["native-icon"] = nativeCreative
        // Same text with the icon removed and a main image added, for the medium template.
        Moloco.creatives["native-main"] = nativeCreative.copy(iconUri = null, mainImageUri = "https://example.com/main.png")
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        content = activity.findViewById(android.R.id.content)!!
        adapter = MolocoMediationAdapter(AppLovinSdk.getInstance(activity))
    }

    /**
     * Uses its own Recorder so the completion call stays out of host.names; returns the status
     * argument of the last onCompletion.
     */
    private fun initialize(vararg serverParameters: Pair<String, Any>): Any? {
        val completion = Recorder()
        adapter.initialize(HostParameters(serverParameters(*serverParameters)), activity, completion.listener())
        return completion.args("onCompletion")[0]
    }

    /**
     * A null template leaves the bundle without a template key; consent becomes the host's user
     * consent, with age restriction and do not sell left null. Returns the ad of the newest
     * onNativeAdLoaded, or null if none was heard.
     */
    private fun loadNative(template: String?, placementId: String = "native-icon", consent: Boolean? = null): MaxNativeAd? {
        val parameters = if (template == null) serverParameters() else serverParameters("template" to template)
        adapter.loadNativeAd(HostParameters(parameters, placementId, consent), activity, host.listener())
        return host.calls.lastOrNull { it.name == "onNativeAdLoaded" }?.args?.get(0) as MaxNativeAd?
    }

    /**
     * The shown fullscreen ad is taken to be the content view's last child.
     */
    private fun shownAd() = content.getChildAt(content.childCount - 1)

    @Test
    fun initializeWithAppIdSucceeds() {
        assertEquals(InitializationStatus.INITIALIZED_SUCCESS, initialize("app_id" to "app"))
    }

    @Test
    fun initializeWithoutAppIdFailsAndIsRetriedUntilASuccessHolds() {
        // The failure leaves the flag unset, so the next call asks the SDK again and can succeed.
        assertEquals(InitializationStatus.INITIALIZED_FAILURE, initialize())
        assertEquals(InitializationStatus.INITIALIZED_SUCCESS, initialize("app_id" to "app"))
        // After a success the SDK is not asked again, so parameters that would fail still succeed.
        assertEquals(InitializationStatus.INITIALIZED_SUCCESS, initialize())
    }

    @Test
    fun bannerReachesTheHostAndReportsDisplayClickAndHide() {
        initialize("app_id" to "app")
        adapter.loadAdViewAd(HostParameters(placementId = "banner"), MaxAdFormat.BANNER, activity, host.listener())
        val banner = host.args("onAdViewAdLoaded")[0] as View
        // Attaching the banner is heard as displayed, performClick as clicked and detaching as
        // hidden.
        content.addView(banner)
        banner.performClick()
        content.removeView(banner)
        assertEquals(listOf("onAdViewAdLoaded", "onAdViewAdDisplayed", "onAdViewAdClicked", "onAdViewAdHidden"), host.names)
    }

    @Test
    fun nativeAdCarriesTheCreativeForEachTemplate() {
        initialize("app_id" to "app")
        // The small template's media view is the icon, the medium one's the main image: each
        // creative has only the image its template shows.
        for ((template, placementId) in listOf("small" to "native-icon", "medium" to "native-main")) {
            val ad = loadNative(template, placementId)!!
            val creative = Moloco.creatives.getValue(placementId)
            // The rating is expected as the Double 4.5 though the creative holds the Float 4.5f.
            assertEquals(
                listOf(creative.title, creative.sponsorText, creative.description, creative.callToActionText, creative.iconUri, 4.5),
                listOf(ad.title, ad.advertiser, ad.body, ad.callToAction, ad.icon?.uri?.toString(), ad.starRating),
            )
            // Both templates tag their media view with MEDIA_VIEW_TAG.
            assertEquals(MolocoMediationAdapter.MEDIA_VIEW_TAG, ad.mediaView.tag)
        }
        // Nothing is displayed until the app renders the ad.
        assertEquals(List(2) { "onNativeAdLoaded" }, host.names)
        // The icon-only creative under the medium template loads but gives no media view.
        assertNull(loadNative("medium", "native-icon")!!.mediaView)
    }

    @Test
    fun nativeTemplateNamesAndClicks() {
        initialize("app_id" to "app")
        // Privacy is set first so the check below can show that loads which fail for their
        // template leave it unchanged.
        MolocoPrivacy.setPrivacy(PrivacySettings(isUserConsent = false))
        // No template and an unknown template both fail as invalid configuration.
        assertNull(loadNative(null, consent = true))
        assertNull(loadNative("large", consent = true))
        assertEquals(List(2) { "onNativeAdLoadFailed" }, host.names)
        assertEquals(List(2) { MaxAdapterError.INVALID_CONFIGURATION }, host.calls.map { it.args[0] })
        assertEquals(PrivacySettings(isUserConsent = false), MolocoPrivacy.privacySettings)

        // "small" is matched first, so the icon is the media view.
        val ad = loadNative("medium_small")!!
        assertNotNull(ad.mediaView)
        val clickable = View(activity)
        // The null entry in the view list is accepted and prepareForInteraction still returns
        // true.
        assertEquals(true, ad.prepareForInteraction(listOf(clickable, null), content))
        clickable.performClick()
        // takeLast(3) skips the two failures recorded above.
        assertEquals(listOf("onNativeAdLoaded", "onNativeAdDisplayed", "onNativeAdClicked"), host.names.takeLast(3))
    }

    @Test
    fun interstitialLoadsShowsAndReportsClickAndHide() {
        initialize("app_id" to "app")
        adapter.loadInterstitialAd(HostParameters(placementId = "interstitial"), activity, host.listener())
        adapter.showInterstitialAd(HostParameters(), activity, host.listener())
        // Removing the view is what the host hears as hidden.
        shownAd().performClick()
        content.removeView(shownAd())
        assertEquals(
            listOf("onInterstitialAdLoaded", "onInterstitialAdDisplayed", "onInterstitialAdClicked", "onInterstitialAdHidden"),
            host.names,
        )
    }

    @Test
    fun rewardedShowRewardsTheConfiguredReward() {
        initialize("app_id" to "app")
        adapter.loadRewardedAd(HostParameters(placementId = "rewarded"), activity, host.listener())
        // The reward is read from the show's server parameters.
        adapter.showRewardedAd(HostParameters(serverParameters("amount" to 10, "currency" to "coins")), activity, host.listener())
        // The video, completion and reward callbacks are all heard before hidden, which comes when
        // the view is removed.
        content.removeView(shownAd())
        assertEquals(
            listOf(
                "onRewardedAdLoaded",
                "onRewardedAdDisplayed",
                "onRewardedAdVideoStarted",
                "onRewardedAdVideoCompleted",
                "onUserRewarded",
                "onRewardedAdHidden",
            ),
            host.names,
        )
        val reward = host.args("onUserRewarded")[0] as MaxReward
        // 10 went in as an Int through serverParameters and comes back as the reward amount, with
        // "coins" as its label.
        assertEquals(10 to "coins", reward.amount to reward.label)
    }

    @Test
    fun loadsSetThePrivacyOfTheirRequest() {
        initialize("app_id" to "app")
        // Each load replaces all three privacy values with its own, nulls included, so nothing
        // carries over from the previous load.
        adapter.loadAdViewAd(HostParameters(Bundle(), "banner", true, false, true), MaxAdFormat.BANNER, activity, host.listener())
        assertEquals(PrivacySettings(true, false, true), MolocoPrivacy.privacySettings)
        // loadNative passes only consent, so age restriction and do not sell become null.
        loadNative("small", consent = false)
        assertEquals(PrivacySettings(false, null, null), MolocoPrivacy.privacySettings)
        adapter.loadRewardedAd(HostParameters(Bundle(), "rewarded", null, true, false), activity, host.listener())
        assertEquals(PrivacySettings(null, true, false), MolocoPrivacy.privacySettings)
        adapter.loadInterstitialAd(HostParameters(Bundle(), "interstitial", true, null, true), activity, host.listener())
        assertEquals(PrivacySettings(true, null, true), MolocoPrivacy.privacySettings)
    }

    @Test
    fun showAfterOnDestroyFails() {
        initialize("app_id" to "app")
        adapter.loadInterstitialAd(HostParameters(placementId = "interstitial"), activity, host.listener())
        // onDestroy drops the loaded interstitial, so the show finds nothing and fails with
        // AD_DISPLAY_FAILED.
        adapter.onDestroy()
        adapter.showInterstitialAd(HostParameters(), activity, host.listener())
        assertEquals(listOf("onInterstitialAdLoaded", "onInterstitialAdDisplayFailed"), host.names)
        assertEquals(MaxAdapterError.AD_DISPLAY_FAILED, host.args("onInterstitialAdDisplayFailed")[0])
    }

    @Test
    fun loadsBeforeInitializeFailAsNotInitialized() {
        // No initialize call here and setUp cleared the flag, so all four loads fail as not
        // initialized.
        adapter.loadAdViewAd(HostParameters(placementId = "banner"), MaxAdFormat.BANNER, activity, host.listener())
        loadNative("small")
        adapter.loadInterstitialAd(HostParameters(placementId = "interstitial"), activity, host.listener())
        adapter.loadRewardedAd(HostParameters(placementId = "rewarded"), activity, host.listener())
        assertEquals(List(4) { MaxAdapterError.NOT_INITIALIZED }, host.calls.map { it.args[0] })
    }

    @Test
    fun formatsPlacementsAndFill() {
        initialize("app_id" to "app")
        val errors = mutableListOf<Any?>()
        // Records the first argument of the newest callback, which is the error after a failed
        // load.
        fun lastError(): Any? = host.calls.last().args.getOrNull(0).also { errors += it }

        adapter.loadAdViewAd(HostParameters(placementId = "banner"), MaxAdFormat.LEADER, activity, host.listener())
        assertEquals("onAdViewAdLoaded", host.names.last())
        // LEADER loads from the banner placement, while MREC fails as invalid configuration.
        adapter.loadAdViewAd(HostParameters(placementId = "banner"), MaxAdFormat.MREC, activity, host.listener())
        assertEquals(MaxAdapterError.INVALID_CONFIGURATION, lastError())
        // A blank placement fails as invalid configuration for native, interstitial and rewarded;
        // "unfilled" has no creative and fails as no fill.
        for (placementId in listOf(" ", "unfilled")) {
            loadNative("small", placementId)
            lastError()
            adapter.loadInterstitialAd(HostParameters(placementId = placementId), activity, host.listener())
            lastError()
            adapter.loadRewardedAd(HostParameters(placementId = placementId), activity, host.listener())
            lastError()
        }
        adapter.loadAdViewAd(HostParameters(placementId = "unfilled"), MaxAdFormat.BANNER, activity, host.listener())
        lastError()
        // The MREC failure and the three blank-placement failures come first, then three unfilled
        // failures and the unfilled banner.
        assertEquals(
            List(4) { MaxAdapterError.INVALID_CONFIGURATION } + List(4) { MaxAdapterError.NO_FILL },
            errors,
        )
    }

    @Test
    fun showWithNothingLoadedFailsAndADoubleListenerHearsAsInterstitial() {
        initialize("app_id" to "app")
        // This failed show is the first entry in host.names, which drop(1) skips below.
        adapter.showRewardedAd(HostParameters(), activity, host.listener())
        assertEquals(MaxAdapterError.AD_DISPLAY_FAILED, host.args("onRewardedAdDisplayFailed")[0])

        val both = host.listener(MaxInterstitialAdapterListener::class.java, MaxRewardedAdapterListener::class.java)
        adapter.loadRewardedAd(HostParameters(placementId = "rewarded"), activity, both as MaxRewardedAdapterListener)
        // With one proxy implementing both listener interfaces, the load and display are heard
        // under interstitial names.
        adapter.showRewardedAd(HostParameters(), activity, both)
        // The reward callbacks exist only for rewarded listeners.
        assertEquals(
            listOf("onInterstitialAdLoaded", "onInterstitialAdDisplayed", "onRewardedAdVideoStarted", "onRewardedAdVideoCompleted", "onUserRewarded"),
            host.names.drop(1),
        )
    }
}
