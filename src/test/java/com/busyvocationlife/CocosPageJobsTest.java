/*
 * Drives the jobs the Cocos page asks of the app through driver.callCocos. It checks the values
 * those jobs return, the lines left in shown, the files written and the activities and dialogs
 * opened. Each test opens the Cocos page through start, which also clicks yes on the first prompt.
 * The call helper leaves the second argument empty. Where a game id is needed, as for getGameInfo,
 * the tests call driver.callCocos directly with the id in that place. Answers to callJavaMethodInt
 * are read as int and answers to callJavaMethodZ as boolean.
 */
package com.busyvocationlife;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import com.example.littleGame.MyApplication;
import com.example.littleGame.utils.FileInner;
import com.example.littleGame.utils.LocalStorageHelp;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Cocos page's storage, info, page, media, edit, analytics and sign-in jobs. */
public class CocosPageJobsTest extends AppTestBase {
    /**
     * Returns the top activity as the AppActivity the Cocos page is expected to be once yes has
     * been clicked.
     */
    private AppActivity start() throws Exception {
        driver.start(null);
        driver.click("yes");
        return (AppActivity) driver.top();
    }

    private Object call(String method, String func, String data) throws Exception {
        return driver.callCocos(method, "", func, "{\"data\":" + data + "}");
    }

    @Test
    public void infoAnswersDescribeTheAppAndTheDevice() throws Exception {
        start();
        assertEquals("google", call("callJavaMethod", "getCurPlatform", "{}"));
        assertTrue(((String) call("callJavaMethod", "getProtocolConfig", "{}")).contains("private.html"));
        call("callJavaMethodV", "setLanguageTag", "{\"mode\":\"de\"}");
        assertEquals("de", call("callJavaMethod", "getLanguageTag", "{}"));
        // getLocalLanguage reports the device locale, en_US under the test runner, and is
        // unaffected by the tag just set.
        assertEquals("en_US", call("callJavaMethod", "getLocalLanguage", "{}"));
        assertEquals(MyApplication.getContext().getFilesDir().getPath(), call("callJavaMethod", "getUserDataPath", "{}"));
        assertTrue(((String) call("callJavaMethod", "getSystemInfo", "{}")).contains("screenWidth"));
        assertTrue(((String) call("callJavaMethod", "ad.getSystemInfo", "{}")).contains("screenHeight"));
        assertTrue(((String) call("callJavaMethod", "ad.get_android_info", "{}")).contains("openid"));
        assertEquals(1, call("callJavaMethodInt", "getParentCenterMode", "{}"));
        // With no purchases made, the VIP end time and the coin count both answer 0.
        assertEquals(0, call("callJavaMethodInt", "getVipEndTime", "{}"));
        assertEquals(0, call("callJavaMethodInt", "getCoin", "{}"));
        assertTrue((int) call("callJavaMethodInt", "getDeviceScore", "{}") > 0);
        assertEquals(true, call("callJavaMethodZ", "isOnlineVersion", "{}"));
        assertEquals(false, call("callJavaMethodZ", "isSubGame", "{}"));
        assertEquals(true, call("callJavaMethodZ", "isNeedShowCloseBtn", "{}"));
        assertEquals(true, call("callJavaMethodZ", "ad.isNetworkAvailable", "{}"));
        assertEquals(false, call("callJavaMethodZ", "ad.getIsVip", "{}"));
        // Here the second argument carries the id g9, and the answer is JSON whose id is that same
        // g9.
        assertEquals("g9", com.alibaba.fastjson.JSON.parseObject((String) driver.callCocos("callJavaMethod", "g9", "getGameInfoFirstGame", "{\"data\":{}}")).getString("id"));
    }

    @Test
    public void gameListsAndCachesMakeGamesKnown() throws Exception {
        start();
        // A listed game becomes known by its id, and its info answer carries its downUrl.
        // ad.setMinigameList does the same for a single game object.
        call("callJavaMethodV", "setNavigateList", "{\"datas\":[{\"id\":\"g1\",\"name\":\"G1\",\"type\":\"1\",\"downUrl\":\"u1\",\"version\":\"1\"}]}");
        assertTrue(((String) driver.callCocos("callJavaMethod", "g1", "getGameInfo", "{\"data\":{}}")).contains("u1"));
        driver.callCocos("callJavaMethodV", "", "ad.setMinigameList", "{\"data\":{\"id\":\"g2\",\"downUrl\":\"u2\"}}");
        assertTrue(((String) driver.callCocos("callJavaMethod", "g2", "ad.getGameInfo", "{\"data\":{}}")).contains("u2"));
        driver.callCocos("callJavaMethodV", "", "writeGameListCache", "{\"data\":\"[1]\",\"encoding\":\"utf-8\"}");
        // The cache is written to files/caches/gamelist.json, and the text read back ends with a
        // newline after [1].
        assertEquals("[1]\n", FileInner.ReadFile(MyApplication.getContext().getFilesDir() + "/caches/gamelist.json", "utf-8"));
        // With no config set, getHejiCofg answers an empty JSON object.
        assertEquals("{}", call("callJavaMethod", "getHejiCofg", "{}"));
    }

    @Test
    public void pagesOpenFromTheGame() throws Exception {
        start();
        call("callJavaMethodV", "openAppraise", "{}");
        assertShown("act=android.intent.action.VIEW dat=market://details");
        call("callJavaMethodV", "showProtocol", "{\"index\":2}");
        assertShown("ProtocolWebViewActivity");
        driver.back();
        call("callJavaMethodV", "openMall", "{}");
        // Opening the mall stores noticeTime, a string of digits, in the local storage named
        // 100000. It also starts an activity with the extra type=formall, and a message with
        // method goToShop is shown.
        assertTrue(LocalStorageHelp.getInstance(MyApplication.getContext(), "100000", "").getItem("noticeTime").matches("\\d+"));
        assertShown("{type=formall}");
        assertShown("\"method\":\"goToShop\"");
        driver.back();
        // Two backs are needed before the Cocos page is on top again.
        driver.back();
        assertTrue(driver.top() instanceof AppActivity);
        call("callJavaMethodV", "xiaozhen_call_vip_window", "{}");
        // The VIP window opens the same formall activity, so that extra has now been shown twice.
        assertTrue(shown.stream().filter(s -> s.contains("{type=formall}")).count() == 2);
    }

    @Test
    public void picturesGoToTheAlbumOnlyFromTheFilesFolder() throws Exception {
        start();
        File image = new File(MyApplication.getContext().getFilesDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        // A name inside the files folder is saved and answered with success; a name that climbs
        // out with ../ is answered with fail.
        assertTrue(callbackScript("savePictureToAlbum", "{\"name\":\"shot.png\"}", 1).contains("'success'"));
        assertTrue(callbackScript("savePictureToAlbum", "{\"name\":\"../../shot.png\"}", 2).contains("'fail'"));
        // ad.saveAlbum takes a full path instead of a name, and answers 1 when it saves.
        assertEquals(1, call("callJavaMethodInt", "ad.saveAlbum", "{\"path\":\"" + image + "\"}"));
    }

    @Test
    public void chosenPicturesAndEditedTextComeBackToThePage() throws Exception {
        Activity game = start();
        call("callJavaMethodV", "showToast", "{\"type\":\"info\",\"str\":\"hello\"}");
        assertShown("toast: hello");
        driver.callCocos("callJavaMethodNeedCallback", "", "choosePic", "{\"data\":{}}", "3");
        // choosePic starts an activity for a result. The test reads that activity's intent and
        // answers it with a file URI, as if a picture had been chosen.
        Intent picker = shadowOf(game).peekNextStartedActivityForResult().intent;
        File picked = new File(MyApplication.getContext().getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            // Three bytes are enough, because only the path in the answer is checked.
            out.write(new byte[]{1, 2, 3});
        }
        shadowOf(game).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        driver.settle();
        String path = shownWith("javaToJsCallBack('choosePic'");
        // The answer is a path under files/images/ whose name starts with img_, not the picked
        // file's own path.
        assertTrue(path, path.contains("/files/images/img_"));

        driver.callCocos("callJavaMethodNeedCallback", "", "onEdit", "{\"data\":{}}", "4");
        AlertDialog edit = (AlertDialog) ShadowDialog.getLatestDialog();
        // The text is entered with a line break, which the answer below drops, giving line1line2.
        findEdit(edit.getWindow().getDecorView()).setText("line1\nline2");
        edit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        driver.settle();
        assertShown("javaToJsCallBack('onEdit', 'line1line2', 4)");
    }

    /**
     * Walks the view tree depth first and returns the first EditText in child order, or null when
     * there is none.
     */
    private static EditText findEdit(android.view.View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                EditText found = findEdit(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void roomsOpenForFreeRoomsAndAfterAVideo() throws Exception {
        start();
        // world_youleyuan is open without unlocking. room_x starts locked and is open after
        // xiaozhen_unlock answers callback 1.
        assertEquals(false, call("callJavaMethodZ", "xiaozhen_is_lock", "{\"roomId\":\"world_youleyuan\"}"));
        assertEquals(true, call("callJavaMethodZ", "xiaozhen_is_lock", "{\"roomId\":\"room_x\"}"));
        driver.callCocos("callJavaMethodNeedCallback", "", "xiaozhen_unlock", "{\"data\":{\"roomId\":\"room_x\"}}", "1");
        assertEquals(false, call("callJavaMethodZ", "xiaozhen_is_lock", "{\"roomId\":\"room_x\"}"));
    }

    @Test
    public void scenesAreTrackedAndShopsClearTheAds() throws Exception {
        AppActivity game = start();
        call("callJavaMethodV", "ad.showBanner", "{}");
        android.view.ViewGroup content = game.findViewById(android.R.id.content);
        android.view.ViewGroup banner = (android.view.ViewGroup) content.getChildAt(content.getChildCount() - 1);
        // The banner holds one ad view before the scene changes.
        assertEquals(1, banner.getChildCount());
        call("callJavaMethodV", "updateGameSceneName", "{\"value\":\"shop\"}");
        assertEquals("shop", game.getSceneName());
        // Entering the shop scene records its name and empties the banner container.
        assertEquals(0, banner.getChildCount());
        call("callJavaMethodV", "sceneLoadBegin", "{}");
        // sceneLoadBegin resets the scene name to empty.
        assertEquals("", game.getSceneName());
    }

    @Test
    public void analyticsAndSignInReachTheirServices() throws Exception {
        start();
        call("callJavaMethodV", "logBookEvent", "{\"key\":\"level\",\"values\":[\"3\",\"win\"]}");
        // logBookEvent joins the key and its values with underscores into one event name.
        assertShown("FirebaseAnalytics: level_3_win");
        call("callJavaMethodV", "addCustomEvent", "{\"key\":\"shop_open\",\"value\":{\"from\":\"home\"}}");
        // addCustomEvent logs the key, with the pairs of its value object as parameters.
        assertShown("FirebaseAnalytics: shop_open from=home");
        driver.callCocos("goolgSignIn");
        // Sign-in answers the page through _PF.googleLoginResult, here with an empty string.
        assertShown("_PF.googleLoginResult('')");
        call("callJavaMethodV", "quitApp", "{}");
        // quitApp finishes the activity.
        assertTrue(driver.finished());
    }
}
