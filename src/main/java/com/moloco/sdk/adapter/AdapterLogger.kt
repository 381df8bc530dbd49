package com.moloco.sdk.adapter

import com.moloco.sdk.internal.MolocoLogger

/**
 * Logs a mediation adapter's steps under its own tag.
 */
class AdapterLogger(private val tag: String, private val forceLogging: Boolean) {
    /**
     * Written even while logging is off, when this logger was made with forceLogging.
     */
    fun debug(message: String) {
        MolocoLogger.debug(tag, message, forceLogging)
    }
}
