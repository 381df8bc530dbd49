// Stand-in for the host mediation SDK's bundle helper.
package com.applovin.impl.sdk.utils;

import android.os.Bundle;

public class BundleUtils {
    public static String getString(String key, String defaultValue, Bundle bundle) {
        return bundle != null ? bundle.getString(key, defaultValue) : defaultValue;
    }
}
