package com.moloco.sdk.adapter

/**
 * Holds the privacy settings that the ad requests which follow carry.
 */
object MolocoPrivacy {
    /**
     * Volatile, so a load on one thread sees the settings another thread set last.
     */
    @Volatile
    var privacySettings = PrivacySettings()
        private set

    /**
     * Replaces all three values at once; a null clears what the earlier settings held.
     */
    fun setPrivacy(privacySettings: PrivacySettings) {
        this.privacySettings = privacySettings
    }

    data class PrivacySettings(
        var isUserConsent: Boolean? = null,
        var isAgeRestrictedUser: Boolean? = null,
        var isDoNotSell: Boolean? = null,
    )
}
