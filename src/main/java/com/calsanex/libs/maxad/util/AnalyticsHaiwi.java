/*
 * Reports ad and app events to Firebase Analytics, and when AdHelper.IS_SINGULAR_INITED is set,
 * also sends ad impression revenue to Singular. One shared instance comes from getInstance.
 * initContenx must supply a Context before any report, since every logEvent call takes the
 * FirebaseAnalytics instance from that field. The constructor reads once from PersistenceData
 * whether the user is new. Several one-time events need that flag plus a stored flag in
 * PersistenceData, and the stored flag is written right after the event is sent, so later calls
 * skip that event.
 */
package com.calsanex.libs.maxad.util;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.applovin.mediation.MaxAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.singular.sdk.Singular;
import com.singular.sdk.SingularAdData;
import com.calsanex.libs.maxad.AdHelper;

import java.util.HashMap;
import java.util.Map;

public class AnalyticsHaiwi {
    /**
     * Built on first getInstance; the constructor goes through PersistenceData, so that singleton
     * needs its Context set first.
     */
    private static AnalyticsHaiwi instance;
    Context context;
    /**
     * Fixed at construction: true only when today is the local calendar day of the stored
     * first-open time.
     */
    boolean isNewUser = false;
    /**
     * Kept in memory only, so yywlFirstAdType goes out once per process, not once per install.
     */
    boolean isSend = false;

    public AnalyticsHaiwi() {
        this.isNewUser = PersistenceData.getInstance().isNewUserWithTime();
    }

    public static synchronized AnalyticsHaiwi getInstance() {
        if (instance == null) {
            instance = new AnalyticsHaiwi();
        }

        return instance;
    }

    public void initContenx(Context context) {
        this.context = context;
    }


    /**
     * Logs ad_impression with network, format label, ad unit id and revenue in USD; a null ad logs
     * nothing.
     */
    public void onAdShow(MaxAd ad) {
        if (ad != null) {
            Bundle params = new Bundle();
            params.putString("ad_platform", "applovin");
            params.putString("ad_source", ad.getNetworkName());
            params.putString("ad_format", ad.getFormat().getLabel());
            params.putString("ad_unit_name", ad.getAdUnitId());
            params.putString("currency", "USD");
            params.putDouble("value", ad.getRevenue());
            FirebaseAnalytics.getInstance(context).logEvent("ad_impression", params);

            // The Firebase event above is sent whether or not this flag is set.
            if (AdHelper.IS_SINGULAR_INITED) {
                //Send data to Singular
                SingularAdData adData = new SingularAdData("AppLovin", "USD", ad.getRevenue());
                adData.withAdUnitId(ad.getAdUnitId()).withNetworkName(ad.getNetworkName()).withAdType(ad.getFormat().getLabel());
                Singular.adRevenue(adData);
            }


        }
    }

    public void AdClick(MaxAd ad) {

    }

    /**
     * Two separate gates: the first call in this process sends yywlFirstAdType, while first_ad
     * also needs a new user and no stored FIRST_SHOWAD flag.
     */
    public void onAdShow(String adType) {
        if (!isSend) {
            isSend = true;
            Bundle params = new Bundle();
            params.putString("yywlFirstAdType", adType);
            FirebaseAnalytics.getInstance(context).logEvent("yywlFirstAdType", params);
        }

        if (isNewUser && PersistenceData.getInstance().isAllowSendFirstShowAdEvent()) {
            Bundle params = new Bundle();
            params.putString("AdType", adType);
            FirebaseAnalytics.getInstance(context).logEvent("first_ad", params);
            PersistenceData.getInstance().savaeFirstShowAdFlag();
        }


    }

    public void AdShow(String adType, String giveName) {
        // Rebuilt on every call; adType must equal a key exactly, e.g. "video" logs adyywl_video
        // with giveName as gameName.
        Map<String, String> adEvent = new HashMap<String, String>() {{
            put("banenr", "adyywl_banner");
            put("video", "adyywl_video");
            put("interstitial", "adyywl_in");
        }};

        if (adEvent.containsKey(adType)) {
            // A new user's first interstitial also sends first_chap, and storing its flag stops
            // repeats.
            if (isNewUser && adType.equals("interstitial") && PersistenceData.getInstance().isAllowSendFirstShowChapEvent()) {
                Bundle params = new Bundle();
                params.putString("gameName", giveName);
                FirebaseAnalytics.getInstance(context).logEvent("first_chap", params);
                PersistenceData.getInstance().savaeFirstShowChapFlag();
            }
            String evntname = adEvent.get(adType);
            Bundle params = new Bundle();
            params.putString("gameName", giveName);

            FirebaseAnalytics.getInstance(context).logEvent(evntname, params);

        }

        // Runs even when adType matched no key.
        PersistenceData.getInstance().saveAdShowFlag();
    }


    public void AdClick(String adType) {
        // Only the first click by a new user sends click_ad, because the flag is stored right
        // after.
        if (isNewUser && PersistenceData.getInstance().isAllowSendFirstClickAdEvent()) {
            Bundle params = new Bundle();
            params.putString("adType", adType);
            FirebaseAnalytics.getInstance(context).logEvent("click_ad", params);
            PersistenceData.getInstance().savaeFirstClickAdFlag();
        }
    }

    /**
     * Reports how long the app ran this time, in seconds.
     */
    public void saveAppUseTime(int seconds) {
        Bundle params = new Bundle();
        params.putInt("seconds", seconds);
        FirebaseAnalytics.getInstance(context).logEvent("app_use_time", params);
    }

    /**
     * Reports an event the page names, with the page's values as its params.
     */
    public void addCustomEvent(String key, JSONObject value) {
        Bundle params = new Bundle();
        if (value != null) {
            // Every value is read with getString, so numbers or nested objects arrive as text; a
            // null value logs the event with no params.
            for (String name : value.keySet()) {
                params.putString(name, value.getString(name));
            }
        }
        FirebaseAnalytics.getInstance(context).logEvent(key, params);
    }
}
