// Stand-in for the AppLovin MAX SDK (not on the registries this build reaches). One SDK instance
// serves every key; initialisation completes at once. Ads load from no network: see
// com.applovin.mediation.ads. A test may make every load fail with setLoadsFail(true).
package com.applovin.sdk;

import android.content.Context;

public class AppLovinSdk {
    private static final AppLovinSdk instance = new AppLovinSdk();
    private static boolean loadsFail;
    private boolean initialized;

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }

    public static AppLovinSdk getInstance(String sdkKey, AppLovinSdkSettings settings, Context context) {
        return instance;
    }

    public static AppLovinSdk getInstance(Context context) {
        return instance;
    }

    /**
     * The listener runs at once, inside this call; the real SDK initialises asynchronously and
     * answers later.
     */
    public void initializeSdk(SdkInitializationListener listener) {
        initialized = true;
        if (listener != null) {
            listener.onSdkInitialized(new AppLovinSdkConfiguration());
        }
    }

    public boolean isInitialized() {
        return initialized;
    }

    public static void setLoadsFail(boolean fail) {
        loadsFail = fail;
    }

    public static boolean loadsFail() {
        return loadsFail;
    }
}
