package welvavik.sdkdevkit.android.persistenttransport

/**
 * Sends a url with a GET, keeping it for later where it can.
 */
interface BestAttemptPersistentHttpRequest {
    fun send(url: String)
}
