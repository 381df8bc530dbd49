package com.moloco.sdk.internal

import android.util.Log

/**
 * Logs through [Log]; a line is written only when [logEnabled] is on or the call forces it.
 */
object MolocoLogger {
    private const val DEFAULT_TAG = "Moloco"

    /**
     * Volatile, so turning logging on from one thread reaches logging calls on every thread.
     */
    @Volatile
    var logEnabled = false

    fun debug(tag: String = DEFAULT_TAG, message: String, forceLogging: Boolean = false) {
        if (logEnabled || forceLogging) Log.d(tag, message)
    }

    fun warn(tag: String = DEFAULT_TAG, message: String) {
        // Warnings cannot be forced: they appear only while logEnabled is on.
        if (logEnabled) Log.w(tag, message)
    }

    fun error(
        tag: String = DEFAULT_TAG,
        message: String,
        exception: Throwable? = null,
        forceLogging: Boolean = false,
    ) {
        if (logEnabled || forceLogging) Log.e(tag, message, exception)
    }
}
