package com.moloco.sdk.xenoss.sdkdevkit.android.persistenttransport

import android.util.Log
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Sends a url with a GET, away from the caller's thread.
 */
interface HttpRequestClient {
    fun send(url: String)
}

internal const val TAG = "HttpRequestClient"

/**
 * One daemon thread sends every request, so no url is sent twice at the same time.
 */
internal val requestExecutor: ExecutorService =
    Executors.newSingleThreadExecutor { Thread(it, TAG).apply { isDaemon = true } }

/**
 * Returns whether the GET of [url] answered 2xx; a failure is logged and gives false.
 */
internal fun get(url: String): Boolean =
    try {
        val connection = URL(url).openConnection() as HttpURLConnection
        try {
            // Reading responseCode sends the GET and waits for the answer; only 200 to 299 counts
            // as delivered.
            connection.responseCode in 200..299
        } finally {
            // Runs also when reading the code throws, so no connection stays open.
            connection.disconnect()
        }
    } catch (e: Exception) {
        // A malformed url lands here too; the caller only ever sees false.
        Log.w(TAG, "Failed to send $url", e)
        false
    }
