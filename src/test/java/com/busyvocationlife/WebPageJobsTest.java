package com.busyvocationlife;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.webkit.WebView;

import com.example.littleGame.MyApplication;
import com.example.littleGame.StartGameActivity;
import com.example.littleGame.utils.LocalStorageHelp;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The web page's file, storage, info, page and sign-in jobs. */
public class WebPageJobsTest extends AppTestBase {
    /**
     * Cuts the fixed success wrapper by its length without checking it, leaving the data's JSON
     * text. An answer of code 0 with data true gives true, and a string answer keeps its quotes,
     * as "en".
     */
    private String call(String name, String data) {
        String answer = driver.callWeb(name, data);
        return answer.substring("{\"code\":0,\"data\":".length(), answer.length() - 1);
    }

    private static File files(String path) {
        return new File(MyApplication.getContext().getFilesDir(), path);
    }

    @Test
    public void filesLiveUnderTheWxPaths() throws Exception {
        driver.start("StartGameActivity");
        // The path is matched in its JSON form, where each slash is escaped and the string's
        // closing quote ends it.
        assertTrue(call("getRealPath", "{\"path\":\"wx://cache/a\"}").endsWith("files\\/caches\\/100000\\/a\""));
        assertEquals("true", call("writeFileSync", "{\"path\":\"wx://user/a.txt\",\"data\":\"A\",\"encoding\":\"utf-8\"}"));
        // Only utf-8 is accepted here, so the gbk write is answered false.
        assertEquals("false", call("writeFileSync", "{\"path\":\"wx://user/b.txt\",\"data\":\"B\",\"encoding\":\"gbk\"}"));
        // readFileSync answers the written A with a newline appended.
        assertEquals("\"A\\n\"", call("readFileSync", "{\"name\":\"wx://user/a.txt\"}"));
        driver.callWeb("writeFile", "{\"path\":\"wx://user/c.txt\",\"data\":\"C\",\"encoding\":\"utf-8\"}");
        // writeFile is this test's fifth callWeb, so its later answer carries dscb5. readFile is
        // the sixth and answers as dscb6.
        assertShown("dscb5({\"code\":0,\"data\":true}");
        driver.callWeb("readFile", "{\"name\":\"wx://user/c.txt\",\"encoding\":\"utf-8\"}");
        assertShown("dscb6({\"code\":0,\"data\":\"C\\n\"}");
        driver.callWeb("saveFile", "{\"srcPath\":\"wx://user/c.txt\",\"destPath\":\"wx://user/saved/c.txt\"}");
        assertTrue(files("users/100000/saved/c.txt").isFile());
        // saveFile moves the file: it exists under saved, and the source is gone.
        assertFalse(files("users/100000/c.txt").exists());
        assertEquals("true", call("makeDir", "{\"path\":\"wx://user/dir\"}"));
        assertEquals("true", call("exists", "{\"name\":\"wx://user/dir\"}"));
        assertEquals("false", call("exists", "{\"name\":\"wx://user/none\"}"));
        driver.callWeb("copyFile", "{\"srcPath\":\"wx://user/a.txt\",\"destPath\":\"wx://user/copy/a.txt\"}");
        assertTrue(files("users/100000/copy/a.txt").isFile());
        assertEquals("true", call("fileExists", "{\"fileName\":\"a.txt\"}"));
        driver.callWeb("deleteFile", "{\"name\":\"wx://user/a.txt\"}");
        // deleteFile is the thirteenth callWeb, hence dscb13.
        assertShown("dscb13({\"code\":0,\"data\":true}");
        assertFalse(files("users/100000/a.txt").exists());
    }

    @Test
    public void installedGamesAreSizedAndDeleted() throws Exception {
        driver.start("StartGameActivity");
        files("games/g1").mkdirs();
        try (FileOutputStream out = new FileOutputStream(files("games/g1/index.html"))) {
            out.write(new byte[42]);
        }
        driver.callWeb("getFileSizes", "{}");
        // The 42-byte file is the only one under games, so the size answered is 42.
        assertShown("dscb1({\"code\":0,\"data\":42}");
        driver.callWeb("delMemorys", "{}");
        assertShown("dscb2({\"code\":0,\"data\":true}");
        // delMemorys removes the games folder itself, not only its contents.
        assertFalse(files("games").exists());
    }

    @Test
    public void gameListCacheComesFirstThenTheAsset() throws Exception {
        driver.start("StartGameActivity");
        // Before any cache is written, the list answers an empty array as a JSON string.
        assertEquals("\"[]\"", call("readGameListCache", "{}"));
        call("writeGameListCache", "{\"data\":\"[{\\\"id\\\":\\\"g1\\\"}]\",\"encoding\":\"utf-8\"}");
        assertTrue(call("readGameListCache", "{}").contains("g1"));
        // getHejiCofg answers an empty object, and getOfflineGameList answers an empty array.
        assertEquals("\"{}\"", call("getHejiCofg", "{}"));
        assertEquals("\"[]\"", call("getOfflineGameList", "{}"));
    }

    @Test
    public void storageHoldsTheKeysJavaReads() throws Exception {
        StartGameActivity page = (StartGameActivity) driver.start("StartGameActivity");
        call("ls.setItem", "{\"key\":\"vip\",\"value\":\"1\"}");
        call("ls.setItem", "{\"key\":\"login\",\"value\":\"{\\\"openId\\\":\\\"u7\\\"}\"}");
        // GameUtil reads the vip and login keys the page stored, so its answers follow each
        // setItem, removeItem and clear.
        assertTrue(page.getGameUtil().getIsVip());
        assertEquals("u7", page.getGameUtil().getLoginOpenId());
        call("ls.removeItem", "{\"key\":\"vip\"}");
        assertFalse(page.getGameUtil().getIsVip());
        call("ls.clear", "{}");
        // After clear, a missing key answers an empty string and the login is gone.
        assertEquals("\"\"", call("ls.getItem", "{\"key\":\"login\"}"));
        assertFalse(page.getGameUtil().isLogin());
    }

    @Test
    public void infoAnswersDescribeTheAppAndTheDevice() throws Exception {
        driver.start("StartGameActivity");
        assertTrue(call("getProtocolConfig", "{}").contains("private.html"));
        assertEquals("\"en\"", call("getLanguageTag", "{}"));
        call("setLanguageTag", "{\"mode\":\"fr\"}");
        // setLanguageTag stores its mode as the audio language, while getLanguageTag above still
        // answered en.
        assertEquals("fr", com.example.littleGame.model.PersistenceData.getInstance().getAudioLanguage());
        // The driver sends null data as null in the bridge arguments.
        assertEquals("\"en_US\"", call("getLocalLanguage", null));
        assertEquals("\"google\"", call("getCurPlatform", "{}"));
        assertEquals("\"wx:\\/\\/user\"", call("getUserDataPath", "{}"));
        assertEquals("1", call("getParentCenterMode", "{}"));
        assertEquals("true", call("isOnlineVersion", "{}"));
        assertEquals("false", call("isSubGame", "{}"));
        assertEquals("true", call("isAndroidGame", "{}"));
        assertEquals("false", call("isErgeVersion", "{}"));
        assertEquals("true", call("isNeedShowCloseBtn", "{}"));
        assertEquals("true", call("ad.isNetworkAvailable", "{}"));
        assertEquals("false", call("ad.getIsVip", "{}"));
        assertTrue(call("ad.getSystemInfo", "{}").contains("android"));
        assertTrue(call("ad.get_android_info", "{}").contains("openid"));
        assertEquals("1", call("ad.getParentCenterMode", "{}"));
    }

    @Test
    public void gameListsMakeGamesKnown() throws Exception {
        driver.start("StartGameActivity");
        // setNavigateList makes g1 known with its download URL, and ad.setMinigameList does the
        // same for a single game object.
        call("setNavigateList", "{\"datas\":[{\"id\":\"g1\",\"name\":\"G1\",\"type\":\"1\",\"downUrl\":\"u1\",\"version\":\"1\"}]}");
        assertTrue(call("ad.getGameInfo", "{\"gameid\":\"g1\"}").contains("u1"));
        call("ad.setMinigameList", "{\"id\":\"g2\",\"name\":\"G2\",\"downUrl\":\"u2\",\"version\":\"3\"}");
        assertTrue(call("ad.getGameInfo", "{\"gameid\":\"g2\"}").contains("u2"));
        // After updateAppVersionCode 27, the download request carries ?v=27, which the local
        // server records as the last path it served.
        call("updateAppVersionCode", "{\"version_code\":27}");
        driver.callWeb("downloadFile", "{\"url\":\"" + server.url() + "/files/v.txt\",\"path\":\"wx://user/v.txt\"}");
        assertEquals("/files/v.txt?v=27", server.files.get(server.files.size() - 1));
    }

    @Test
    public void pagesShareClipboardAndAlbum() throws Exception {
        driver.start("StartGameActivity");
        call("showProtocol", "{\"index\":2}");
        WebView protocol = driver.top().findViewById(com.busyvocationlife.busyvocationlife.R.id.webtest);
        // showProtocol with index 2 opens a page whose webtest view loads private.html, and
        // webClose then closes it.
        assertEquals("http://www.policy-site.example/private.html", shadowOf(protocol).getLastLoadedUrl());
        driver.click("webClose");
        call("openMall", "{}");
        // openMall stores the current time as digits under updateTime and sends a goToShop message
        // that shows in the output.
        assertTrue(LocalStorageHelp.getInstance(MyApplication.getContext()).getItem("updateTime").matches("\\d+"));
        assertShown("\"method\":\"goToShop\"");
        call("backToGameActivity", "{}");
        assertEquals("null", call("quitMiniGame", "{}"));
        driver.callWeb("share", "{\"title\":\"t\",\"text\":\"d\",\"imgUrl\":\"i\"}");
        assertShown("act=android.intent.action.CHOOSER");
        assertShown("data\":true}");
        call("ad.setPtimatyClip", "{\"content\":\"copied\"}");
        ClipboardManager clipboard = (ClipboardManager) driver.app().getSystemService(Context.CLIPBOARD_SERVICE);
        // setPtimatyClip puts the content on the system clipboard as the first item of the primary
        // clip.
        assertEquals("copied", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        File image = files("pic.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            // A small real PNG is written for saveAlbum, which answers 1 for it.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertEquals("1", call("ad.saveAlbum", "{\"path\":\"" + image + "\"}"));
    }

    @Test
    public void signInsAnswerThatNoneIsAvailable() throws Exception {
        driver.start("StartGameActivity");
        call("ls.setItem", "{\"key\":\"login\",\"value\":\"{\\\"openId\\\":\\\"u7\\\"}\"}");
        driver.callWeb("getAuth", "{\"platformId\":1}");
        // With the login set by the first call, getAuth is the second callWeb (dscb2) and answers
        // status fail. Platform id 9, the third call, is answered with an error text.
        assertTrue(shownWith("dscb2(").contains("\\\"status\\\":\\\"fail\\\""));
        driver.callWeb("getAuth", "{\"platformId\":9}");
        assertTrue(shownWith("dscb3(").contains("undefined login platfrom"));
        driver.callWeb("oneClickLogin", "{}");
        driver.callWeb("miLogin", "{}");
        driver.callWeb("miAutoLogin", "{}");
        // Three login calls follow, and only the sixth, miAutoLogin, is checked through dscb6.
        assertTrue(shownWith("dscb6(").contains("\\\"status\\\":\\\"fail\\\""));
        driver.callWeb("logout", "{}");
        assertTrue(shownWith("dscb7(").contains("success"));
        // After logout, the login key may read back as null or as an empty string, and both are
        // taken as empty.
        assertEquals("\"\"", call("ls.getItem", "{\"key\":\"login\"}").replace("null", "\"\""));
    }

    @Test
    public void quitAppAndFinishActivityEndThePage() throws Exception {
        driver.start("StartGameActivity");
        call("finishActivity", "{}");
        // finished means the activity stack is empty, and the page is started again before quitApp
        // is tried.
        assertTrue(driver.finished());
        driver.start("StartGameActivity");
        call("quitApp", "{}");
        assertTrue(driver.finished());
    }
}
