/*
 * Stores one-time flags and the first-open time as string items in LocalStorageHelp's default
 * storage. From these it works out whether an event may still be sent and whether the user is new.
 * setContext must run before the other instance methods, since each passes mContext to
 * LocalStorageHelp.getInstance, which calls getApplicationContext on it. A flag counts as set when
 * its key holds any non-empty value.
 */
package com.calsanex.libs.maxad.util;

import android.content.Context;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PersistenceData {
    private static PersistenceData instance;
    private Context mContext;
    public static synchronized PersistenceData getInstance() {
        if (instance == null) {
            instance = new PersistenceData();
        }

        return instance;
    }

    public void setContext(Context context) {
        mContext = context.getApplicationContext();
    }

    public void savaeFirstShowAdFlag() {
        LocalStorageHelp.getInstance(mContext).setItem("FIRST_SHOWAD", "1");
    }

    public boolean isAllowSendFirstShowAdEvent() {
        // Allowed while FIRST_SHOWAD is missing or empty; savaeFirstShowAdFlag stores 1 to close
        // it, and the click and chap pairs below work the same way.
        return TextUtils.isEmpty(LocalStorageHelp.getInstance(mContext).getItem("FIRST_SHOWAD"));
    }

    public void savaeFirstClickAdFlag() {
        LocalStorageHelp.getInstance(mContext).setItem("FIRST_CLICKAD", "1");
    }

    public boolean isAllowSendFirstClickAdEvent() {
        return TextUtils.isEmpty(LocalStorageHelp.getInstance(mContext).getItem("FIRST_CLICKAD"));
    }


    public void savaeFirstShowChapFlag() {
        LocalStorageHelp.getInstance(mContext).setItem("FIRST_SHOW_CHAP", "1");
    }

    public boolean isAllowSendFirstShowChapEvent() {
        return TextUtils.isEmpty(LocalStorageHelp.getInstance(mContext).getItem("FIRST_SHOW_CHAP"));
    }

    public boolean isNewUserWithTime() {
        // On the very first call getApkInstallMillis records now, so the interval is 0 and this is
        // true.
        return PersistenceData.getDayIntervalWithAppInstallTime() == 0;
    }

    public static int getDayIntervalWithAppInstallTime() {
        return getDayInterval(System.currentTimeMillis(), PersistenceData.getInstance().getApkInstallMillis());
    }

    public static long timeToStamp(String str) {
        // d starts as now, so a string that fails to parse yields the current time.
        Date d = new Date();
        try {
            SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            d = sf.parse(str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return d.getTime();
    }

    public static boolean isNeedSendKochavaEvent() {
        // True when the stored first-open time falls after the moment parsed by timeToStamp.
        return PersistenceData.getInstance().getApkInstallMillis() > timeToStamp("2023-05-08 00:00:00");
    }


    public static int getDayInterval(long timeMillis, long installTimeMillis) {
        // Each time is cut down to its local calendar day before subtracting. Example: 23:59 and
        // 00:01 the next day give 1. A day with a DST change is not 24h long, so the quotient is
        // rounded.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        Date dScr1 = new Date(installTimeMillis);
        Date dScr2 = new Date(timeMillis);
        Date d1 = null;
        Date d2 = null;

        try {
            d1 = sdf.parse(sdf.format(dScr1));
            d2 = sdf.parse(sdf.format(dScr2));
        } catch (Exception e) {
            // A parse failure counts as the same day.
            return 0;
        }
        long cha = d2.getTime() - d1.getTime();
        // Negative when timeMillis falls on an earlier local day than installTimeMillis.
        return (int) Math.round(cha / (1000 * 60 * 60 * 24.0));
    }

    public long getApkInstallMillis() {
        LocalStorageHelp localStorageHelp = LocalStorageHelp.getInstance(mContext);
        // The first call stores the current time under this key, which fixes the first-open time
        // for all later calls.
        String startTime = localStorageHelp.getItem("FIRST_OPPEN_TIME_01");
        if (TextUtils.isEmpty(startTime)) {
            localStorageHelp.setItem("FIRST_OPPEN_TIME_01", "" + System.currentTimeMillis());
            // currentTimeMillis is read again, so the result can be a few ms later than the stored
            // value.
            return System.currentTimeMillis();
        }

        return Long.parseLong(startTime);
    }

    public void saveAdShowFlag() {
        LocalStorageHelp.getInstance(mContext).setItem("HAIWAI_AD_SHOW", "1");
    }

    public boolean isGetUserAgeed() {
        // True once saveGetUserAgeStatus has stored its flag.
        return !TextUtils.isEmpty(LocalStorageHelp.getInstance(mContext).getItem("ISGETUSERAGEED"));
    }

    public void saveGetUserAgeStatus() {
        LocalStorageHelp.getInstance(mContext).setItem("ISGETUSERAGEED", "1");
    }

    public void saveAgeRestrictedUserStatus() {
        LocalStorageHelp.getInstance(mContext).setItem("AgeRestrictedUserStatus", "1");
    }
}
