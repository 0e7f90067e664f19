/*
 * Shared set-up for the app tests. One game server runs per test class, and each test gets a fresh
 * AppDriver whose output lines land in shown. Before each test, the HTTP login flags and the
 * ad-SDK flag are reset. After each test, the static singletons and flags listed in endProcess are
 * dropped by reflection, so the next test starts as a new process would. The helpers turn a Cocos
 * callback call into the script it produced, pull the value out of that script, and find the
 * newest shown line containing a given text.
 */
package com.busyvocationlife;

import com.busyvocationlife.host.AppDriver;
import com.busyvocationlife.host.GameServer;
import com.example.littleGame.game.GameUtil;
import com.example.littleGame.http.HttpBase;
import com.example.littleGame.operation.MainTimer;
import com.android.billingclient.api.PlayStore;
import com.applovin.sdk.AppLovinSdk;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertTrue;

/**
 * Runs the app against the game server stand-in, driven as Android drives it; what the app
 * shows is collected in shown.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Static so that startServer and stopServer, which run once per class, share it with every
     * test.
     */
    protected static GameServer server;
    protected final List<String> shown = new ArrayList<>();
    protected AppDriver driver;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new GameServer();
        // The server's address is published as the system property littlegame.api. OfflineTest
        // sets that property again afterwards, to a server that is already stopped.
        System.setProperty("littlegame.api", server.start());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void createDriver() {
        // These static flags outlive a single test, so they are reset before the driver starts the
        // app.
        HttpBase.isAndroidLoginFail = false;
        HttpBase.reconnect = 0;
        GameUtil.setIsAdSdkInited(false);
        // Every line the driver reports is appended to shown, in order.
        driver = new AppDriver(shown::add);
    }

    /**
     * Each test runs the app as a new process would: the singletons and flags that a process
     * keeps are dropped.
     */
    @After
    public void endProcess() throws Exception {
        // Runs on the old timer instance before the loop below sets that instance field to null.
        MainTimer.getInstance().destory();
        String[][] statics = {
                {"com.example.littleGame.model.DataManager", "instance"},
                {"com.example.littleGame.model.PersistenceData", "instance"},
                {"com.example.littleGame.utils.LocalStorageHelp", "_instance"},
                {"com.example.littleGame.utils.GoToOtherGameManager", "instance"},
                {"com.example.littleGame.operation.MainTimer", "instance"},
                {"com.example.littleGame.StartGameActivity", "isShowPayModel"},
                {"com.example.littleGame.StartGameActivity", "firstJumpToMall"},
                {"com.calsanex.libs.maxad.util.LocalStorageHelp", "_instance"},
                {"com.calsanex.libs.maxad.util.PersistenceData", "instance"},
                {"com.calsanex.libs.maxad.util.AnalyticsHaiwi", "instance"},
                {"com.calsanex.libs.maxad.RewardVideoAdManager", "instance"},
                {"com.calsanex.libs.maxad.AdHelper", "IS_SINGULAR_INITED"},
                {"com.calsanex.libs.global_pay.GooglePay", "_instance"},
                {"com.calsanex.libs.global_pay.Helper", "orderlostHandler"},
                {"org.cocos2dx.javascript.ad.AdSdkInterfaceManager", "instance"},
        };
        for (String[] field : statics) {
            Field f = Class.forName(field[0]).getDeclaredField(field[1]);
            f.setAccessible(true);
            // Boolean flags go back to false and every other field to null. The list may therefore
            // hold only boolean or reference fields, because setting null on another primitive
            // field makes set throw. A missing class or field also throws and fails the test.
            f.set(null, f.getType() == boolean.class ? (Object) false : null);
        }
        GameUtil.setOnlineVersion(true);
        PlayStore.clear();
        AppLovinSdk.setLoadsFail(false);
    }

    /** A Cocos page call that answers through window.javaToJsCallBack; the script it evaluated. */
    protected String callbackScript(String func, String data, int number) throws Exception {
        // The data is wrapped as the data member of the argument, and the callback number is
        // passed as text.
        driver.callCocos("callJavaMethodNeedCallback", "", func, "{\"data\":" + data + "}", String.valueOf(number));
        // The search text includes the opening parenthesis and quote, so javaToJsCallBack2
        // progress lines never match; only the final answer does.
        return shownWith("javaToJsCallBack('" + func + "'");
    }

    /** The value that callbackScript's answer hands the page. */
    protected String callbackValue(String func, String data, int number) throws Exception {
        return valueOf(callbackScript(func, data, number));
    }

    protected static String valueOf(String script) {
        // Takes the text between the first quote-comma-quote and the last quote-comma. For
        // javaToJsCallBack('f', 'abc', 1), the start falls just after 'f', ' and the end just
        // after abc, giving abc. Because the end is searched from the right, a value containing
        // its own quote-comma is kept whole. A script without these marks makes substring throw.
        return script.substring(script.indexOf("', '") + 4, script.lastIndexOf("', "));
    }

    /** The last thing shown that contains text. */
    protected String shownWith(String text) {
        // Searches from the newest line back, so a callback answered more than once is read at its
        // latest answer.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).contains(text)) return shown.get(i);
        }
        throw new AssertionError("nothing shown with " + text + " in " + shown);
    }

    protected void assertShown(String text) {
        // A missing text already fails inside shownWith, with the collected lines in the message;
        // this assertion only passes on what shownWith found.
        assertTrue(shownWith(text).contains(text));
    }
}
