/*
 * Base for the format adapters: a subclass's load records the placement and the ad before starting
 * the ad's own load, so later log lines and a show can find them. The ad stays held until destroy,
 * which destroys it and clears the field, after which a subclass sees null.
 */
package com.moloco.sdk.adapter.applovin

import com.moloco.sdk.adapter.AdapterLogger
import com.moloco.sdk.publisher.AdFormatType
import com.moloco.sdk.publisher.AdLoad
import com.moloco.sdk.publisher.Destroyable

/**
 * Keeps the ad it loads until [destroy], and logs each step with the mediation details.
 */
abstract class ApplovinAdAdapter<T>(
    private val log: AdapterLogger,
    private val appKey: String?,
    private val applovinSdkVersion: String,
    private val displayManager: String,
) where T : AdLoad, T : Destroyable {
    protected var ad: T? = null
        private set
    private var placementId: String? = null

    protected fun log(step: String, adFormatType: AdFormatType) {
        log.debug(
            "${adFormatType.toTitlecase()} $step, placement: $placementId, " +
                "mediation: $displayManager $applovinSdkVersion, app key: $appKey",
        )
    }

    /**
     * Both fields are set before logging because the log line reads placementId.
     */
    protected fun load(placementId: String, adFormatType: AdFormatType, ad: T, adLoadCallback: AdLoad.Listener) {
        this.placementId = placementId
        this.ad = ad
        log("load", adFormatType)
        ad.load(adLoadCallback)
    }

    fun destroy() {
        ad?.destroy()
        ad = null
    }
}
