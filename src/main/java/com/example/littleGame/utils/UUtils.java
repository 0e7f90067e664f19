/*
 * Static helpers that identify the install, describe the device and reach platform services.
 * getAndroidTempOpenId creates and persists the install id once and mirrors it into the shared
 * _openid field. getAndroidReal and get_android_info both go through it, so either call can create
 * the id. saveAlbum decodes a file and passes it to saveBitmap, and goToMarket launches an app and
 * then reports the click.
 */
package com.example.littleGame.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.example.littleGame.game.GameUtil;
import com.example.littleGame.model.NavigateData;
import com.example.littleGame.model.PersistenceData;
import com.example.littleGame.model.User;

import org.cocos2dx.javascript.service.SDKConfig;
import org.cocos2dx.javascript.utils.DeviceInfoCollect;

import java.io.OutputStream;
import java.util.Locale;
import java.util.Random;

public class UUtils {
    /** The user id the game server knows this device by; equal to the temp open id. */
    public static String _openid = "";

    /**
     * The id kept for this install, made once in the form temp_&lt;6 digits&gt;_&lt;ms&gt;, or the
     * one the server gave back through find_user_back.
     */
    public static String getAndroidTempOpenId(Context context) {
        String openId = PersistenceData.getInstance().getTempOpenId();
        // TextUtils.isEmpty treats null and "" alike, so a fresh install gets a new id and later
        // calls read back the persisted one.
        if (TextUtils.isEmpty(openId)) {
            // nextInt(900000) gives 0 to 899999, so adding 100000 always yields six digits: 42
            // becomes temp_100042_ followed by the current ms.
            openId = "temp_" + (100000 + new Random().nextInt(900000)) + "_" + System.currentTimeMillis();
            PersistenceData.getInstance().setTempOpenId(openId);
        }
        // _openid is refreshed on every call, not just when the id is created.
        _openid = openId;
        return openId;
    }

    public static String getAndroidReal(Context context) {
        return getAndroidTempOpenId(context);
    }

    public static String getMacAddress() {
        return DeviceInfoCollect.getMAC(null);
    }

    public static boolean isOpenNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service and a missing active network both end as not connected.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isNetworkAvailable(Context context) {
        return isOpenNetwork(context);
    }

    /**
     * Fills a User and serializes it with fastjson. The channel is fixed to "google", idfa is
     * empty, and net is "1" when connected and "0" otherwise.
     */
    public static String get_android_info(Context context) {
        User user = new User();
        user.setApp_id(SDKConfig.YYWL_APP_ID);
        user.setOpenid(getAndroidTempOpenId(context));
        user.setChannel("google");
        user.setIdfa("");
        user.setMac(getMacAddress());
        user.setSdkver(String.valueOf(Build.VERSION.SDK_INT));
        user.setOsver(Build.VERSION.RELEASE);
        user.setModel(Build.MODEL);
        user.setBrand(Build.BRAND);
        user.setLanguage(Locale.getDefault().toString());
        user.setNet(isOpenNetwork(context) ? "1" : "0");
        return JSON.toJSONString(user);
    }

    /**
     * type is ignored; the result matches the one-argument form.
     */
    public static String get_android_info(Context context, int type) {
        return get_android_info(context);
    }

    public static void setPtimatyClip(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    /**
     * Puts the image into the gallery; false when there is no image or it could not be written.
     */
    public static boolean saveBitmap(Context context, Bitmap bitmap) {
        if (bitmap == null) {
            return false;
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "img_" + System.currentTimeMillis() + ".png");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        try {
            Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            try (OutputStream out = context.getContentResolver().openOutputStream(uri)) {
                // PNG is lossless, so the quality of 100 has no effect; the return value of
                // compress becomes the result.
                return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Puts the image file at path into the gallery: 1 when saved, 0 when not.
     */
    public static int saveAlbum(Context context, String path) {
        // decodeFile yields null for a missing or unreadable image, which saveBitmap turns into
        // false and so 0 here.
        return saveBitmap(context, BitmapFactory.decodeFile(path)) ? 1 : 0;
    }

    /** Opens this app's page in the store. */
    public static void amazomAppraise(Activity activity) {
        String id = activity.getPackageName();
        try {
            // The market: link opens the store app; when no app handles it, the web store page is
            // opened instead.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + id)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + id)));
        }
    }

    /** Opens a house ad's app (or its store page) and reports the click. */
    public static void goToMarket(Activity activity, NavigateData data, int showType) {
        GameUtil.goToMarket(activity, data.getPackage_name(), "");
        // The click is reported after the launch is asked for, with the house ad's id, 0 and the
        // showType passed in.
        HttpUtils.add_navigate_click(data.getId(), 0, showType);
    }
}
