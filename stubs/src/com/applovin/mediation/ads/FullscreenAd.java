// Stand-in for AppLovin MAX's full-screen ads: a load answers on the main thread, loaded or (when
// a test made loads fail) failed; a show of a loaded ad is displayed, then hidden.
package com.applovin.mediation.ads;

import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdWaterfallInfo;
import com.applovin.mediation.MaxError;
import com.applovin.sdk.AppLovinSdk;

import java.util.Collections;

abstract class FullscreenAd implements MaxAd {
    private static final Handler main = new Handler(Looper.getMainLooper());
    private final String adUnitId;
    private final MaxAdFormat format;
    MaxAdListener listener;
    private boolean ready;

    FullscreenAd(String adUnitId, MaxAdFormat format) {
        this.adUnitId = adUnitId;
        this.format = format;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        main.post(() -> {
            // Loads never reach a network. They fail only after AppLovinSdk.setLoadsFail(true) and
            // succeed otherwise, so the error is always "No fill" with an empty waterfall.
            if (AppLovinSdk.loadsFail()) {
                ready = false;
                listener.onAdLoadFailed(adUnitId, error("No fill"));
            } else {
                ready = true;
                listener.onAdLoaded(this);
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void showAd() {
        if (!ready) {
            listener.onAdDisplayFailed(this, error("Ad not ready"));
            return;
        }
        ready = false;
        main.post(() -> {
            listener.onAdDisplayed(this);
            watched();
            listener.onAdHidden(this);
        });
    }

    /** What happens between display and hide. */
    void watched() {
    }

    static MaxError error(final String message) {
        return new MaxError() {
            @Override
            public String getMessage() {
                return message;
            }

            @Override
            public MaxAdWaterfallInfo getWaterfall() {
                return Collections::emptyList;
            }
        };
    }

    @Override
    public String getNetworkName() {
        return "AppLovin";
    }

    @Override
    public String getAdUnitId() {
        return adUnitId;
    }

    @Override
    public double getRevenue() {
        // Every ad reports the same fixed revenue, unlike AppLovin MAX, where revenue varies with
        // each impression.
        return 0.001;
    }

    @Override
    public MaxAdFormat getFormat() {
        return format;
    }
}
