// Stand-in for the host mediation SDK's listener base type.
package com.applovin.mediation.adapter.listeners;

public interface MaxAdapterListener {
}
