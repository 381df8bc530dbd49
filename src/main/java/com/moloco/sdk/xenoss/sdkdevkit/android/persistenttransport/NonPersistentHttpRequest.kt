package com.moloco.sdk.xenoss.sdkdevkit.android.persistenttransport

/**
 * Sends each url once; a failed request is dropped.
 */
class NonPersistentHttpRequest : HttpRequestClient {
    override fun send(url: String) {
        // The result is ignored, so a failed url is never tried again.
        requestExecutor.execute { get(url) }
    }
}
