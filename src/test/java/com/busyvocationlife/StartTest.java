/*
 * Drives the app's two start pages through the test driver and checks what a user meets on each.
 * The launcher Cocos page asks for the user agreement, and the answer decides whether the ad SDK
 * starts. The web page, opened by class name, is answered through its DWebView bridge.
 */
package com.busyvocationlife;

import android.view.View;

import com.example.littleGame.StartGameActivity;
import com.example.littleGame.game.GameUtil;
import com.example.littleGame.model.PersistenceData;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTestBase {
    @Test
    public void cocosPageAsksForTheAgreementAndAgreeingStartsTheAds() throws Exception {
        // Starting with null launches the manifest's LAUNCHER activity, so this checks that the
        // launcher is the Cocos activity.
        assertTrue(driver.start(null) instanceof AppActivity);
        assertShown("dialog: [Please read and agree");
        // click looks in a showing dialog before the activity, so this presses the agreement
        // dialog's yes button.
        driver.click("yes");
        assertTrue(PersistenceData.getInstance().isConfirmUserAgreement());
        assertTrue(GameUtil.isAdSdkInited());
    }

    @Test
    public void refusingTheAgreementKeepsAdsOffAndIsNotAskedAgainSoon() throws Exception {
        driver.start(null);
        driver.click("no");
        assertFalse(PersistenceData.getInstance().isConfirmUserAgreement());
        // Refusing also clears the flag that would let the agreement be shown again.
        assertFalse(PersistenceData.getInstance().isAllowAgainShowUserAgreement());
        assertFalse(GameUtil.isAdSdkInited());
    }

    @Test
    public void cocosPageKeepsLocalStorage() throws Exception {
        driver.start(null);
        // callCocos picks the CCJsApi static method by name and argument count, and the JSON data
        // wraps the key and value.
        driver.callCocos("callJavaMethodZ", "", "ls.setItem", "{\"data\":{\"key\":\"k\",\"value\":\"v\"}}");
        assertEquals("v", driver.callCocos("callJavaMethod", "", "ls.getItem", "{\"data\":{\"key\":\"k\"}}"));
        // A key never set reads back as an empty string, not null.
        assertEquals("", driver.callCocos("callJavaMethod", "", "ls.getItem", "{\"data\":{\"key\":\"none\"}}"));
    }

    @Test
    public void webPageLoadsAndAnswersItsBridges() throws Exception {
        StartGameActivity activity = (StartGameActivity) driver.start("StartGameActivity");
        assertEquals("file:///android_asset/index.html", shadowOf(activity.dwebView).getLastLoadedUrl());
        assertEquals(View.INVISIBLE, activity.findViewById(com.busyvocationlife.busyvocationlife.R.id.log).getVisibility());
        // The answer's data is itself a JSON string, so its inner quotes arrive escaped.
        assertTrue(driver.callWeb("getAppInfo", "{}").contains("\\\"appId\\\":\\\"733\\\""));
        driver.callWeb("ls.setItem", "{\"key\":\"login\",\"value\":\"{\\\"openId\\\":\\\"u1\\\"}\"}");
        assertEquals("{\"code\":0,\"data\":\"{\\\"openId\\\":\\\"u1\\\"}\"}", driver.callWeb("ls.getItem", "{\"key\":\"login\"}"));
        assertTrue(activity.getGameUtil().isLogin());
    }

    @Test
    public void backTwiceQuitsTheWebPage() throws Exception {
        driver.start("StartGameActivity");
        driver.back();
        // The first back press only warns with a toast, and the page stays on the stack until the
        // second press.
        assertShown("toast: Press back again to quit");
        assertFalse(driver.finished());
        driver.back();
        assertTrue(driver.finished());
    }
}
