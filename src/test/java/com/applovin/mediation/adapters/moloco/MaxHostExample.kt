/*
 * Drives one adapter in the order a host would: initialize, banner, native in two templates,
 * interstitial, rewarded, and a show after onDestroy, all on a Robolectric activity. Each ad comes
 * from a creative registered in Moloco.creatives under the placement id the host passes, so
 * overridden ids still get a creative. All callbacks go to one printing Recorder; views the
 * adapter adds are clicked and removed from the content view as a user would.
 */
package com.applovin.mediation.adapters.moloco

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.applovin.mediation.MaxAdFormat
import com.applovin.mediation.nativeAds.MaxNativeAd
import com.applovin.sdk.AppLovinSdk
import com.moloco.sdk.publisher.Creative
import com.moloco.sdk.publisher.Moloco
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * Plays the host's part for each job of the adapter and prints every callback that the host hears.
 * Run with `mvn -B test -Dtest=MaxHostExample`; -DappId and -D<format>Placement override the ids.
 */
@RunWith(RobolectricTestRunner::class)
class MaxHostExample {
    @Test
    fun run() {
        val appId = System.getProperty("appId", "example-app")
        val placement = { format: String -> System.getProperty("${format}Placement", "$format-placement") }
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val content = activity.findViewById<ViewGroup>(android.R.id.content)!!
        val adapter = MolocoMediationAdapter(AppLovinSdk.getInstance(activity))
        val host = Recorder(print = true)
        // First argument of the newest callback, which is the banner view when the banner loaded.
        val lastArgument = { host.calls.lastOrNull()?.args?.firstOrNull() }
        // Treats the topmost child of the content view as the shown fullscreen ad, clicks it and
        // removes it; does nothing when the content view is empty.
        val closeAd = { content.getChildAt(content.childCount - 1)?.let { it.performClick(); content.removeView(it) } }

        Moloco.creatives[placement("banner")] = Creative()
        Moloco.creatives[placement("interstitial")] = Creative()
        Moloco.creatives[placement("rewarded")] = Creative()
        // Only the native creative carries text, images and a 4.5 star rating; the others are
        // Creative() with no arguments.
        Moloco.creatives[placement("native")] =
            Creative("Title", "Advertiser", "Body", "Install", "https://example.com/icon.png", "https://example.com/main.png", 4.5f)

        println("-- initialize with app_id $appId")
        adapter.initialize(HostParameters(serverParameters("app_id" to appId)), activity, host.listener())

        println("-- banner: load, place, click, remove")
        adapter.loadAdViewAd(HostParameters(placementId = placement("banner")), MaxAdFormat.BANNER, activity, host.listener())
        (lastArgument() as? View)?.let { banner ->
            content.addView(banner)
            banner.performClick()
            content.removeView(banner)
        }

        for (template in listOf("small", "medium")) {
            println("-- native, $template template: load, prepare views, click")
            // Both templates use the same native placement, with consent true and age restriction
            // and do not sell false.
            val parameters = HostParameters(serverParameters("template" to template), placement("native"), true, false, false)
            adapter.loadNativeAd(parameters, activity, host.listener())
            (host.calls.lastOrNull { it.name == "onNativeAdLoaded" }?.args?.first() as? MaxNativeAd)?.let { ad ->
                println("   ${ad.title} / ${ad.advertiser} / ${ad.body} / ${ad.callToAction} / ${ad.icon?.uri} / ${ad.starRating} / media view ${ad.mediaView?.tag}")
                val titleView = TextView(activity).apply { text = ad.title }
                // Registers the title and media views as clickable inside the content view, so the
                // click below is heard as a native click.
                ad.prepareForInteraction(listOf(titleView, ad.mediaView), content)
                titleView.performClick()
            }
        }

        println("-- interstitial: load, show, click, close")
        adapter.loadInterstitialAd(HostParameters(placementId = placement("interstitial")), activity, host.listener())
        adapter.showInterstitialAd(HostParameters(), activity, host.listener())
        closeAd()

        println("-- rewarded: load, show with 10 coins, close")
        adapter.loadRewardedAd(HostParameters(placementId = placement("rewarded")), activity, host.listener())
        // The reward of 10 coins comes with the show, through its server parameters, not with the
        // load.
        adapter.showRewardedAd(HostParameters(serverParameters("amount" to 10, "currency" to "coins")), activity, host.listener())
        closeAd()

        println("-- onDestroy, then show the interstitial again")
        adapter.onDestroy()
        // After onDestroy no interstitial is held, so the host hears a display failure.
        adapter.showInterstitialAd(HostParameters(), activity, host.listener())
    }
}
