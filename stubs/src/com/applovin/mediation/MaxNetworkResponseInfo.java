// Stand-in for one network's answer in AppLovin MAX's waterfall.
package com.applovin.mediation;

public interface MaxNetworkResponseInfo {
}
