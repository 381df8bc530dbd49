package welvavik.sdkdevkit.android.persistenttransport

import android.util.Log
import androidx.annotation.VisibleForTesting
import com.moloco.sdk.xenoss.sdkdevkit.android.persistenttransport.NonPersistentHttpRequest
import com.moloco.sdk.xenoss.sdkdevkit.android.persistenttransport.PersistentHttpRequest

/**
 * Sends a url with a GET, keeping it for later where it can.
 */
interface BestAttemptPersistentHttpRequest {
    fun send(url: String)
}

/**
 * Get or create instance
 */
fun BestAttemptPersistentHttpRequest(): BestAttemptPersistentHttpRequest {
    // Every call returns the same shared instance.
    return instance
}

/**
 * Shared instance, created on first use
 */
private val instance: BestAttemptPersistentHttpRequestImpl by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
    // SYNCHRONIZED means concurrent first callers share one instance, so the client is built once
    // per process.
    provideInstance()
}

/**
 * Creates an instance backed by a persistent request client, falling back to a non-persistent one if that fails
 */
@VisibleForTesting
fun provideInstance(): BestAttemptPersistentHttpRequestImpl {
    return BestAttemptPersistentHttpRequestImpl(
        delegate = try {
            // If construction throws, the non-persistent client is used for the whole process
            // lifetime, since the lazy value is never recomputed.
            PersistentHttpRequest()
        } catch (e: Exception) {
            // Only exceptions are caught; PersistentHttpRequest throws one where no application
            // runs.
            Log.w(
                "BestAttemptHttpRequest",
                "Failed to create PersistentHttpRequest, invoking NonPersistendHttpRequest", e
            )
            // Urls sent through this fallback are tried once and lost if that try fails.
            NonPersistentHttpRequest()
        }
    )

}
