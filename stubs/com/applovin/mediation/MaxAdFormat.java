// Stand-in for the host mediation SDK's ad formats.
package com.applovin.mediation;

public enum MaxAdFormat {
    BANNER,
    LEADER,
    MREC,
    NATIVE,
}
