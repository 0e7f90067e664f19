package com.busyvocationlife;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.busyvocationlife.host.GameServer;
import com.example.littleGame.MyApplication;
import com.example.littleGame.game.GameUtil;
import com.example.littleGame.model.DataManager;
import com.example.littleGame.utils.LocalStorageHelp;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The mini-game jobs: download, unzip, install, launch, switch and close. */
public class GameTest extends AppTestBase {
    /**
     * Resolves a path against the app's files folder, where the tests expect downloads and games
     * to land.
     */
    private static File files(String path) {
        return new File(MyApplication.getContext().getFilesDir(), path);
    }

    private static String gameJson(String id, String url) {
        // Builds the JSON of a game whose name equals its id, at version 2.
        return "{\"id\":\"" + id + "\",\"name\":\"" + id + "\",\"downUrl\":\"" + url + "\",\"version\":\"2\"}";
    }

    @Test
    public void webDownloadsReportProgressThenTheFileName() throws Exception {
        driver.start("StartGameActivity");
        driver.callWeb("downloadFile", "{\"url\":\"" + server.url() + "/files/a.txt\",\"path\":\"wx://user/a.txt\"}");
        // Progress arrives first as answers on dscb1 holding a number, possibly negative. The last
        // answer holds the file name and deletes window.dscb1, so one callback serves the whole
        // download.
        assertTrue(shown.stream().anyMatch(s -> s.matches("DWebView: dscb1\\(\\{\"code\":0,\"data\":\"-?[0-9.]+\"}\\.data\\);")));
        assertShown("dscb1({\"code\":0,\"data\":\"a.txt\"}.data);delete window.dscb1");
        // The server's newest recorded request is the file path with the query v=-8888 added by
        // the app.
        assertEquals("/files/a.txt?v=-8888", server.files.get(server.files.size() - 1));
        assertTrue(files("users/100000/a.txt").isFile());
        driver.callWeb("downloadFile", "{\"url\":\"" + server.url() + "/missing.bin\",\"path\":\"\"}");
        // A missing file is answered on the next callback, dscb2, with null data and code 0.
        assertShown("dscb2({\"code\":0,\"data\":null}.data);delete window.dscb2");
    }

    @Test
    public void cocosDownloadsReportProgressThenTheFileName() throws Exception {
        driver.start(null);
        driver.callCocos("callJavaMethodNeedCallback", "", "downloadFile", "{\"data\":{\"url\":\"" + server.url() + "/games/g.zip\"}}", "4");
        // On the Cocos page, progress goes through javaToJsCallBack2 and the final file name
        // through javaToJsCallBack, both with callback 4.
        assertTrue(shown.stream().anyMatch(s -> s.matches(".*javaToJsCallBack2\\('downloadFile', '-?[0-9.]+', 4\\)")));
        assertShown("javaToJsCallBack('downloadFile', 'g.zip', 4)");
    }

    @Test
    public void unzipAnswersNullOnSuccessOnBothPages() throws Exception {
        driver.start(null);
        AppActivity cocos = (AppActivity) driver.top();
        File zip = files("caches/733/g.zip");
        zip.getParentFile().mkdirs();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            // One empty entry, main.js, is enough to check where extraction lands.
            out.putNextEntry(new ZipEntry("main.js"));
        }
        driver.callCocos("callJavaMethodNeedCallback", "", "unzip", "{\"data\":{\"srcPath\":\"wx://cache/g.zip\",\"destPath\":\"" + files("abc") + "\"}}", "1");
        assertShown("javaToJsCallBack('unzip', 'null', 1)");
        // The entry is looked for under games/<current game id>/res, not under the destPath that
        // was passed.
        assertTrue(files("games/" + cocos.m_cur_gameid + "/res/main.js").isFile());

        driver.start("StartGameActivity");
        files("caches/100000").mkdirs();
        assertTrue(zip.renameTo(files("caches/100000/g.zip")));
        driver.callWeb("unzip", "{\"srcPath\":\"wx://cache/g.zip\",\"destPath\":\"wx://user/out\"}");
        assertShown("dscb1({\"code\":0,\"data\":null}.data)");
        assertTrue(files("users/100000/out/main.js").isFile());
        driver.callWeb("unzip", "{\"srcPath\":\"wx://cache/none.zip\",\"destPath\":\"wx://user/out\"}");
        // A missing zip still answers code 0, with the exception text as data instead of null.
        assertShown("dscb2({\"code\":0,\"data\":\"java.io.FileNotFoundException");
    }

    @Test
    public void downloadGameFileInstallsAndRecordsTheGame() throws Exception {
        driver.start("StartGameActivity");
        String url = server.url() + "/games/game_demo.zip";
        driver.callWeb("downloadGameFile", "{\"url\":\"" + url + "\",\"path\":\"\",\"gameid\":\"game_demo\"}");
        assertTrue(files("games/game_demo/index.html").isFile());
        // The game's URL is recorded in QuietDownloadOkList, and the downloaded zip is removed
        // from the cache.
        assertTrue(LocalStorageHelp.getInstance(MyApplication.getContext()).getItem("QuietDownloadOkList").contains(url));
        assertFalse(files("caches/100000/game_demo.zip").exists());
    }

    @Test
    public void cocosDownloadGameFileLaunchesTheGameInTheEngine() throws Exception {
        driver.start(null);
        AppActivity cocos = (AppActivity) driver.top();
        driver.callCocos("callJavaMethodV", "", "downloadGameFile", "{\"data\":{\"url\":\"" + server.url() + "/games/game_demo.zip\",\"path\":\"\",\"gameid\":\"game_demo\"}}");
        assertTrue(files("games/game_demo/index.html").isFile());
        assertEquals("game_demo", cocos.m_cur_gameid);
        // Launching makes the downloaded game current and marks it as a sub-game. backToMainGame
        // then restores the id 733 and clears that mark.
        assertTrue(cocos.getGameUtil().isSubGame());
        driver.callCocos("callJavaMethodV", "", "backToMainGame", "{\"data\":{}}");
        assertEquals("733", cocos.m_cur_gameid);
        assertFalse(cocos.getGameUtil().isSubGame());
    }

    @Test
    public void runMiniGameInstallsBundledAndListedGames() throws Exception {
        driver.start("StartGameActivity");
        Thread.sleep(2100);
        // game_local is installed without being listed. game_demo must first be added to
        // DataManager, and it is reported as not present until it runs.
        driver.callWeb("runMiniGame", "{\"gameid\":\"game_local\"}");
        assertTrue(files("games/game_local/index.html").isFile());
        DataManager.getInstance().addGameInfo(com.alibaba.fastjson.JSON.parseObject(gameJson(GameServer.GAME, server.url() + "/games/game_demo.zip"), com.example.littleGame.model.GameInfo.class));
        assertEquals("{\"code\":0,\"data\":false}", driver.callWeb("isGameExist", "{\"gameid\":\"game_demo\"}"));
        Thread.sleep(2100);
        driver.callWeb("runMiniGame", "{\"gameid\":\"game_demo\"}");
        assertTrue(files("games/game_demo/index.html").isFile());
        // A game that has been run is recorded in the history item.
        assertTrue(LocalStorageHelp.getInstance(MyApplication.getContext()).getItem("history").contains("game_demo"));
    }

    @Test
    public void runOtherMiniGameByScenePassesTheSceneToTheNextGame() throws Exception {
        driver.start("StartGameActivity");
        // runExtraInfo answers empty before any scene is passed. This call takes dscb1, so the
        // next two web calls answer on dscb2 and dscb3.
        assertEquals("{\"code\":0,\"data\":\"\"}", driver.callWeb("runExtraInfo", "{}"));
        driver.callWeb("runOtherMiniGameByScene", "{\"gameName\":\"game_demo\",\"scene\":\"s1\",\"extra\":\"x\"}");
        assertShown("dscb2({\"code\":0,\"data\":\"1\"}.data)");
        // A game the app cannot find answers 0 rather than 1.
        driver.callWeb("runOtherMiniGameByScene", "{\"gameName\":\"game_none\",\"scene\":\"s1\",\"extra\":\"x\"}");
        assertShown("dscb3({\"code\":0,\"data\":\"0\"}.data)");

        driver.start(null);
        driver.callCocos("callJavaMethodNeedCallback", "", "runOtherMiniGameByScene", "{\"data\":{\"gameName\":\"game_next\",\"scene\":\"s2\",\"extra\":\"y\"}}", "3");
        assertShown("javaToJsCallBack('runOtherMiniGameByScene', '1', 3)");
        // On the Cocos page the named game becomes current, and runExtraInfo then returns its
        // scene and extra as JSON.
        assertEquals("game_next", ((AppActivity) driver.top()).m_cur_gameid);
        assertEquals("{\"scene\":\"s2\",\"extra\":\"y\"}", driver.callCocos("callJavaMethod", "", "runExtraInfo", "{\"data\":{}}"));
    }

    @Test
    public void quietDownloadInstallsTheListedGamesOnWifi() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) driver.app().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // The active network is set to a connected Wi-Fi one before start, because the quiet
        // download is checked on Wi-Fi.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        driver.start("StartGameActivity");
        driver.callWeb("quietDownload", "{\"datas\":[{\"down_url\":\"" + server.url() + "/games/game_demo.zip\",\"game_name\":\"game_demo\",\"real_name\":\"Demo\"}]}");
        assertTrue(files("games/game_demo/index.html").isFile());
    }

    @Test
    public void aHouseAppThatIsNotInstalledIsDownloadedAndInstalled() throws Exception {
        driver.start("StartGameActivity");
        // The package is not installed, so the app fetches the APK from the given URL into
        // files/App/download/temp.apk and starts a VIEW intent on it.
        GameUtil.goToMarket(driver.top(), "com.example.notinstalled", server.url() + "/files/app.apk");
        driver.settle();
        String install = shownWith("activity started: Intent { act=android.intent.action.VIEW");
        // The install intent uses a content URI under the fileprovider1 authority and the APK MIME
        // type.
        assertTrue(install, install.contains("content://com.busyvocationlife.busyvocationlife.fileprovider1/"));
        assertTrue(install, install.contains("typ=application/vnd.android.package-archive"));
        assertTrue(files("App/download/temp.apk").isFile());
    }
}
