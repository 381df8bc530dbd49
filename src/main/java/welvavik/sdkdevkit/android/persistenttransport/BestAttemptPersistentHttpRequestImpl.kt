package welvavik.sdkdevkit.android.persistenttransport

import com.moloco.sdk.xenoss.sdkdevkit.android.persistenttransport.HttpRequestClient

/**
 * Impl of [BestAttemptPersistentHttpRequest] that forwards requests to the given [HttpRequestClient]
 */
class BestAttemptPersistentHttpRequestImpl(
    private val delegate: HttpRequestClient,
) : BestAttemptPersistentHttpRequest {
    /**
     * Forwards the url unchanged; any retry or persistence depends on which client was chosen in
     * provideInstance.
     */
    override fun send(url: String) {
        delegate.send(url)
    }
}
