// Stand-in for AppLovin MAX's ad info.
package com.applovin.mediation;

public interface MaxAd {
    String getNetworkName();

    String getAdUnitId();

    double getRevenue();

    MaxAdFormat getFormat();
}
