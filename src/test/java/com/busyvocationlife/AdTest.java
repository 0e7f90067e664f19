/*
 * Checks that ad requests from the Cocos page and the web page reach the AppLovin SDK and are
 * answered on their pages. The ads covered are rewarded videos, interstitials, banners, native ads
 * and app-open ads. Each test starts the app through driver and asks for an ad through a page
 * call. It then reads the lines collected in shown, or the views and dialogs the ad added. Failing
 * loads are switched on with AppLovinSdk.setLoadsFail, either before start or between calls, and
 * AppTestBase switches them off after each test.
 */
package com.busyvocationlife;

import android.content.ContextWrapper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.applovin.sdk.AppLovinSdk;
import com.busyvocationlife.busyvocationlife.R;
import com.example.littleGame.model.PersistenceData;

import org.cocos2dx.javascript.utils.CCJsApi;
import org.cocos2dx.javascript.utils.ReflectionCallUtil;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The ad jobs of both pages, on the AppLovin stand-in. */
public class AdTest extends AppTestBase {
    /**
     * Starts the default activity, which the tests treat as the Cocos page, and clicks yes on its
     * first prompt. The web-page tests instead save the user agreement status before starting.
     */
    private void startCocosWithAds() throws Exception {
        driver.start(null);
        driver.click("yes");
    }

    @Test
    public void aWatchedVideoAnswersOneAndReachesTheAnalytics() throws Exception {
        startCocosWithAds();
        // Marks Singular as started, so the revenue of the watched video is expected to reach
        // Singular as well as Firebase.
        ReflectionCallUtil.SingularInited();
        // The script ends with the value and the callback number, so '1', 1) means callback 1 was
        // answered with 1, a granted reward.
        assertTrue(callbackScript("ad.showVideoAd", "{}", 1).endsWith("'1', 1)"));
        assertShown("FirebaseAnalytics: first_ad AdType=video");
        assertTrue(shownWith("ad_impression").contains("ad_format=REWARDED"));
        assertShown("Singular: adRevenue AppLovin");
    }

    @Test
    public void theWebPageGetsItsVideoReward() throws Exception {
        PersistenceData.getInstance().saveUserAgreementStaus();
        driver.start("StartGameActivity");
        driver.callWeb("ad.showVideoAd", "{}");
        // The web page is answered through dscb1, the callback of its first call, with data "1"
        // for a watched video.
        assertShown("dscb1({\"code\":0,\"data\":\"1\"}.data)");
        assertTrue(shownWith("ad_impression").contains("ad_format=REWARDED"));
    }

    @Test
    public void aVideoThatCannotLoadAnswersMinusOne() throws Exception {
        // Set before start, so no ad ever loads and the video request answers -1 instead of 1.
        AppLovinSdk.setLoadsFail(true);
        startCocosWithAds();
        assertTrue(callbackScript("ad.showVideoAd", "{}", 1).endsWith("'-1', 1)"));
    }

    @Test
    public void aVideoAskedForAsTheNextPreloadFallsDueIsShown() throws Exception {
        startCocosWithAds();
        // The first request goes straight to CCJsApi with callback 1. The main looper is then run
        // and the clock moved by 2000 ms, so the second request, with callback 2, comes while the
        // next preload is due and must still answer 1.
        CCJsApi.callJavaMethodNeedCallback("", "ad.showVideoAd", "{\"data\":{}}", 1);
        ShadowLooper.idleMainLooper();
        ShadowSystemClock.advanceBy(Duration.ofMillis(2000));
        assertTrue(callbackScript("ad.showVideoAd", "{}", 2).endsWith("'1', 2)"));
    }

    @Test
    public void theVideoLoadingDialogShowsOnTheActivityThatAsks() throws Exception {
        AppLovinSdk.setLoadsFail(true);
        startCocosWithAds();
        driver.start("StartGameActivity");
        driver.callWeb("ad.showVideoAd", "{}");
        // The loading dialog wraps its activity in a ContextWrapper. Its base context must
        // therefore be the web activity started last, not the Cocos page behind it.
        assertSame(driver.top(), ((ContextWrapper) ShadowDialog.getLatestDialog().getContext()).getBaseContext());
    }

    @Test
    public void anUnderAgeUserGetsTheRewardWithoutAnAd() throws Exception {
        startCocosWithAds();
        // The age status is kept in the ad library's own PersistenceData, not in the app's. With
        // it set, the reward is granted while no ad impression is logged.
        com.calsanex.libs.maxad.util.PersistenceData.getInstance().saveAgeRestrictedUserStatus();
        assertTrue(callbackScript("ad.showVideoAd", "{}", 1).endsWith("'1', 1)"));
        assertFalse(shown.stream().anyMatch(s -> s.contains("ad_impression")));
    }

    @Test
    public void interstitialsShowOnBothPagesAndFallBackToTheHouseAd() throws Exception {
        startCocosWithAds();
        driver.callCocos("callJavaMethodV", "", "ad.showInterstitial", "{\"data\":{}}");
        assertTrue(shownWith("ad_impression").contains("ad_format=INTER"));
        // From here on, loads fail, so the second interstitial must come from the house ad, which
        // is added as one more child of R.id.main.
        AppLovinSdk.setLoadsFail(true);
        ViewGroup main = driver.top().findViewById(R.id.main);
        int layers = main.getChildCount();
        driver.callCocos("callJavaMethodV", "", "ad.showInterstitial", "{\"data\":{}}");
        assertEquals(layers + 1, main.getChildCount());
        assertNotNull(main.getChildAt(layers).findViewById(R.id.ad_insert_image));
        // After close and then the image are clicked and the driver settles, R.id.main must be
        // back to its former child count, so the house layer is gone.
        main.getChildAt(layers).findViewById(R.id.ad_insert_close).performClick();
        main.getChildAt(layers).findViewById(R.id.ad_insert_image).performClick();
        driver.settle();
        assertEquals(layers, main.getChildCount());

        // Cleared so that shownWith can only find the impression logged by the web page below.
        shown.clear();
        AppLovinSdk.setLoadsFail(false);
        driver.start("StartGameActivity");
        driver.callWeb("ad.showInterstitial", "{}");
        assertTrue(shownWith("ad_impression").contains("ad_format=INTER"));
    }

    @Test
    public void theWebPageShowsAnInterstitialWhenItComesBack() throws Exception {
        PersistenceData.getInstance().saveUserAgreementStaus();
        driver.start("StartGameActivity");
        assertFalse(shown.stream().anyMatch(s -> s.contains("ad_format=INTER")));
        // Opening protocol page 2 and going back returns to the web page. That return must show an
        // interstitial, which was absent at start.
        driver.callWeb("showProtocol", "{\"index\":2}");
        driver.back();
        assertTrue(shownWith("ad_impression").contains("ad_format=INTER"));
    }

    @Test
    public void bannerAndHouseNativeAdShow() throws Exception {
        startCocosWithAds();
        driver.callCocos("callJavaMethodV", "", "ad.showBanner", "{\"data\":{}}");
        ViewGroup content = driver.top().findViewById(android.R.id.content);
        // The banner is taken as the last child of the content view; its first grandchild must
        // show the text Ad.
        ViewGroup banner = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
        assertEquals("Ad", ((TextView) ((ViewGroup) banner.getChildAt(0)).getChildAt(0)).getText());
        driver.callCocos("callJavaMethodV", "", "ad.showNativeAd", "{\"data\":{}}");
        TextView name = driver.top().findViewById(R.id.ad_native_game_text);
        assertEquals("House App", name.getText());
    }

    @Test
    public void theAppOpenAdShowsAtStart() throws Exception {
        PersistenceData.getInstance().saveUserAgreementStaus();
        driver.start(null);
        // The app-open ad is seen only in the MAXAD log, where a line starting with onAdDisplayed
        // must appear after start.
        assertTrue(ShadowLog.getLogsForTag("MAXAD").stream().anyMatch(l -> l.msg.startsWith("onAdDisplayed")));
    }
}
