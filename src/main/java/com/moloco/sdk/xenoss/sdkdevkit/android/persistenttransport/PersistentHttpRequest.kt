package com.moloco.sdk.xenoss.sdkdevkit.android.persistenttransport

import android.app.Application
import android.content.Context
import java.util.UUID

/**
 * Keeps each url in the running application's storage until its GET answers 2xx. What is pending
 * is sent at each send and when an instance is made, so a new process delivers what an old one
 * could not.
 *
 * @throws IllegalStateException where no application runs
 */
class PersistentHttpRequest : HttpRequestClient {
    /**
     * Throws from here where no application runs, before anything is queued.
     */
    private val pending =
        currentApplication().getSharedPreferences("persistent_http_requests", Context.MODE_PRIVATE)

    init {
        // Sends what earlier processes or instances left pending.
        requestExecutor.execute { sendPending() }
    }

    override fun send(url: String) {
        // A new random id for each call, so the same url sent twice is stored and delivered twice.
        // commit writes before the send is queued.
        pending.edit().putString(UUID.randomUUID().toString(), url).commit()
        requestExecutor.execute { sendPending() }
    }

    private fun sendPending() {
        // An entry is removed only after a 2xx; the rest wait for the next send or instance.
        pending.all.forEach { (id, url) ->
            if (url is String && get(url)) pending.edit().remove(id).commit()
        }
    }

    private fun currentApplication(): Application =
        // ActivityThread is hidden API, so it is reached through reflection.
        Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as Application?
            ?: throw IllegalStateException("No running application")
}
