// Stand-in for AppLovin MAX's load and display errors.
package com.applovin.mediation;

public interface MaxError {
    String getMessage();

    MaxAdWaterfallInfo getWaterfall();
}
