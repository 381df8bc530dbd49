// Stand-in for the host mediation SDK's adapter base class.
package com.applovin.mediation.adapters;

import android.os.Bundle;
import com.applovin.impl.sdk.utils.BundleUtils;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.adapter.MaxAdapter;
import com.applovin.mediation.adapter.MaxNativeAdAdapter;
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters;
import com.applovin.sdk.AppLovinSdk;

public abstract class MediationAdapterBase implements MaxAdapter, MaxNativeAdAdapter {
    private MaxReward reward;

    /**
     * Drops the sdk argument, unlike the host SDK's base class, which keeps it.
     */
    public MediationAdapterBase(AppLovinSdk sdk) {
    }

    protected void configureReward(MaxAdapterResponseParameters parameters) {
        Bundle serverParameters = parameters.getServerParameters();
        reward = new MaxReward(
                serverParameters.getInt("amount", 0),
                BundleUtils.getString("currency", "", serverParameters));
    }

    protected MaxReward getReward() {
        return reward;
    }
}
