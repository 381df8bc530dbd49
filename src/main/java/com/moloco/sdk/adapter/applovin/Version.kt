/*
 * Reads the AppLovin SDK's version string once, when the object is first used.
 */
package com.moloco.sdk.adapter.applovin

import com.applovin.sdk.AppLovinSdk

object Version {
    val applovinSdkVersion: String = AppLovinSdk.VERSION
}
