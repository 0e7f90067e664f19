// Stand-in for Singular's ad revenue record (the Singular SDK is not on the registries this
// build reaches).
package com.singular.sdk;

public class SingularAdData {
    final String adPlatform;
    final String currency;
    final double revenue;
    String adUnitId;
    String networkName;
    String adType;

    public SingularAdData(String adPlatform, String currency, double revenue) {
        this.adPlatform = adPlatform;
        this.currency = currency;
        this.revenue = revenue;
    }

    public SingularAdData withAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
        return this;
    }

    public SingularAdData withNetworkName(String networkName) {
        this.networkName = networkName;
        return this;
    }

    public SingularAdData withAdType(String adType) {
        this.adType = adType;
        return this;
    }

    @Override
    public String toString() {
        return adPlatform + " " + revenue + " " + currency + " unit=" + adUnitId
                + " network=" + networkName + " type=" + adType;
    }
}
