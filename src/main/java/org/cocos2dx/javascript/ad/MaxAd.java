/*
 * Drives the MAX module by reflection through the base class's call, with ClassesName set to the
 * module's class. initSdk waits for login; start then reads the dynamic ad config and passes its
 * six unit values to the module's init. The banner layout and native view are kept in fields, so
 * hideAll and showAll toggle their visibility and clear removes them. Interstitial and banner
 * requests are recorded before the base class shows them.
 */
package org.cocos2dx.javascript.ad;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.busyvocationlife.busyvocationlife.R;
import com.example.littleGame.game.GameUtil;
import com.example.littleGame.model.DataManager;
import com.example.littleGame.model.NavigateData;
import com.example.littleGame.model.PersistenceData;
import com.example.littleGame.utils.HttpUtils;

import org.cocos2dx.javascript.activitys.ui.MatrixNative;

import java.util.List;

/**
 * The AppLovin MAX backend: its calls go to the MAX module, com.calsanex.libs.maxad.AdHelper.
 * Native ads are the house ads.
 */
public class MaxAd extends AdSdkInterfaceBase {
    /**
     * Time in ms of the latest interstitial request.
     */
    long showInsertAdTime = 0;
    private LinearLayout bannerLayout;
    private View nativeView;

    public MaxAd() {
        ClassesName = "com.calsanex.libs.maxad.AdHelper";
    }

    /** The ad units come with the login config, so the module starts once that is there. */
    @Override
    public void initSdk(final Activity activity) {
        HttpUtils.registerLoginCallback(data -> start(activity));
    }

    private void start(Activity activity) {
        JSONObject adcfg = PersistenceData.getInstance().getDynamicAdConfig();
        // Without the config the module is not started and the SDK is not marked as inited.
        if (adcfg == null) {
            return;
        }
        // Seven parameter types, matching the activity plus the six config strings in the same
        // order.
        Class<?>[] types = {Activity.class, String.class, String.class, String.class, String.class, String.class, String.class};
        call(ClassesName, "init", types, activity, adcfg.getString("MAXAD_SDK_KEY"), adcfg.getString("MAXAD_BANNER"),
                adcfg.getString("MAXAD_INTERSTITIAL"), adcfg.getString("MAXAD_VIDEO"), adcfg.getString("MAXAD_NATIVE"),
                adcfg.getString("MAXAD_SPLASH"));
        GameUtil.setIsAdSdkInited(true);
    }

    @Override
    public void showInterstitialAd(Activity activity) {
        showInsertAdTime = System.currentTimeMillis();
        super.showInterstitialAd(activity);
    }

    @Override
    public void showBannerAds(Activity activity, LinearLayout layout, View.OnClickListener listener, int logoSize) {
        bannerLayout = layout;
        super.showBannerAds(activity, layout, listener, logoSize);
    }

    /** The house native ad, for one of the apps the login config lists. */
    @Override
    public void showNativeAd(Activity activity) {
        List<NavigateData> apps = DataManager.getInstance().getRandomAppNavigateList();
        ViewGroup main = activity.findViewById(R.id.main);
        if (apps == null || main == null) {
            return;
        }
        // Any earlier native view is removed first, so only one is shown.
        removeNative();
        new MatrixNative(activity, apps.get(0), null);
        // The last child of main is kept as the native view, so hideAll, showAll and clear act on
        // it.
        nativeView = main.getChildAt(main.getChildCount() - 1);
    }

    private void removeNative() {
        if (nativeView != null && nativeView.getParent() != null) {
            ((ViewGroup) nativeView.getParent()).removeView(nativeView);
        }
        // Cleared even when the view had no parent, so later calls skip it.
        nativeView = null;
    }

    private void setVisibility(int visibility) {
        if (bannerLayout != null) {
            bannerLayout.setVisibility(visibility);
        }
        if (nativeView != null) {
            nativeView.setVisibility(visibility);
        }
    }

    @Override
    public void hideAll() {
        // INVISIBLE keeps the space the ads take, so the layout does not shift.
        setVisibility(View.INVISIBLE);
    }

    @Override
    public void showAll() {
        setVisibility(View.VISIBLE);
    }

    @Override
    public void clear() {
        if (bannerLayout != null) {
            bannerLayout.removeAllViews();
        }
        removeNative();
    }
}
