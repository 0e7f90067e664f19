/*
 * Drives the Cocos page's account, coin, crypto, shop and stats calls through the test driver. It
 * checks both the answers and the requests GameServer recorded. Each test first runs driver.start,
 * then calls page methods and compares the results, counting or inspecting the recorded requests
 * by their act field.
 */
package com.busyvocationlife;

import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.busyvocationlife.host.GameServer;
import com.example.littleGame.model.DataManager;
import com.example.littleGame.utils.AESUtil;

import org.junit.Test;

import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The account, coin and stats jobs of the Cocos page, against the game server stand-in. */
public class AccountTest extends AppTestBase {
    /**
     * Lists the act of every recorded request, in the order sent.
     */
    private List<String> acts() {
        return server.requests.stream().map(r -> r.getString("act")).collect(Collectors.toList());
    }

    @Test
    public void startLogsInAndGetLoginDataLogsInAgainOnlyWhenAsked() throws Exception {
        driver.start(null);
        assertTrue(DataManager.getInstance().isAndroidLogin());
        // Logins are counted after start, so the checks below only see the ones getLoginData adds.
        int logins = (int) acts().stream().filter("login"::equals).count();
        JSONObject fresh = JSON.parseObject(callbackValue("getLoginData", "{\"isNeedUpdate\":1}", 1));
        // isNeedUpdate 1 forces exactly one more login request.
        assertEquals(logins + 1, acts().stream().filter("login"::equals).count());
        JSONObject cached = JSON.parseObject(callbackValue("getLoginData", "{\"isNeedUpdate\":0}", 2));
        // isNeedUpdate 0 answers without a login request, with the same userid as the fresh
        // answer.
        assertEquals(logins + 1, acts().stream().filter("login"::equals).count());
        assertEquals(fresh.getString("userid"), cached.getString("userid"));
        assertEquals("[1,1,1,1,2,1,0]", callbackValue("getIsShowTypes", "{}", 3));
    }

    @Test
    public void coinsAreSpentOnlyWhenThereAreEnough() throws Exception {
        driver.start(null);
        // The first GIFT100 returns GIFT_COINS; reusing it, or sending an unknown code, gives
        // errcode 1.
        assertEquals(GameServer.GIFT_COINS, JSON.parseObject(callbackValue("useRedemptionCode", "{\"code\":\"GIFT100\"}", 1)).getIntValue("coin"));
        assertEquals(1, JSON.parseObject(callbackValue("useRedemptionCode", "{\"code\":\"GIFT100\"}", 2)).getIntValue("errcode"));
        assertEquals(1, JSON.parseObject(callbackValue("useRedemptionCode", "{\"code\":\"NOPE\"}", 3)).getIntValue("errcode"));
        // Spending 30 leaves 70, so the balance was 100, and DataManager holds the same 70
        // afterwards.
        assertEquals(70, JSON.parseObject(callbackValue("useCoin", "{\"useNum\":30}", 4)).getIntValue("coin"));
        assertEquals(70, DataManager.getInstance().getCoin());
        // 300 exceeds 70, so the spend is refused with errcode 1 and the coin stays at 70.
        JSONObject refused = JSON.parseObject(callbackValue("useCoin", "{\"useNum\":300}", 5));
        assertEquals(1, refused.getIntValue("errcode"));
        assertEquals(70, refused.getIntValue("coin"));
        // change_coin adds: 70 + 5 = 75, while -100 would take 75 below zero and is refused.
        assertEquals(75, JSON.parseObject(callbackValue("change_coin", "{\"coin\":5}", 6)).getIntValue("coin"));
        assertEquals(1, JSON.parseObject(callbackValue("change_coin", "{\"coin\":-100}", 7)).getIntValue("errcode"));
    }

    @Test
    public void findUserBackKeepsTheServersUserId() throws Exception {
        driver.start(null);
        // getAppInfo answers directly through callJavaMethod, giving the userid before
        // findUserBack runs.
        String userid = (String) JSON.parseObject((String) driver.callCocos("callJavaMethod", "", "getAppInfo", "{\"data\":{}}")).get("userid");
        JSONObject answer = JSON.parseObject(callbackValue("findUserBack", "{}", 1));
        assertEquals(userid, answer.getString("userid"));
        assertEquals(0, answer.getLongValue("vip_endtime"));
    }

    @Test
    public void requestsAreEncryptedAndAnswersDecrypted() throws Exception {
        driver.start(null);
        String sealed = (String) driver.callCocos("callJavaMethod", "", "encrypt", "{\"data\":{\"key\":\"hello\"}}");
        // encrypt must match AESUtil.EncryptAndAddFlag on the same text, and decrypt must give
        // back hello.
        assertEquals(AESUtil.EncryptAndAddFlag("hello"), sealed);
        assertEquals("hello", driver.callCocos("callJavaMethod", "", "decrypt", "{\"data\":{\"key\":\"" + sealed + "\"}}"));
        String base64 = callbackValue("encryptRequst", "{\"act\":\"ergsi\"}", 1);
        // The encryptRequst answer is Base64 text of the server's JSON, decoded before data.symbol
        // is read.
        JSONObject answer = JSON.parseObject(new String(Base64.decode(base64, Base64.DEFAULT)));
        assertEquals("USD", answer.getJSONObject("data").getString("symbol"));
    }

    @Test
    public void rechargeListAnswersTheShopItems() throws Exception {
        driver.start(null);
        List<JSONObject> items = JSON.parseArray(callbackValue("RechargeList", "{}", 1), JSONObject.class);
        assertEquals(3, items.size());
        assertEquals("coin_pack", items.get(0).getString("product_id"));
        // An empty intro must come through as "", not null.
        assertEquals("", items.get(0).getString("intro"));
        assertEquals("monthly", items.get(1).getString("sub_product_id"));
    }

    @Test
    public void subGameTimeAndPausesAreReported() throws Exception {
        driver.start(null);
        driver.callCocos("callJavaMethodV", "", "showSubGame", "{\"data\":{\"gameName\":\"g1\"}}");
        driver.callCocos("callJavaMethodV", "", "hideSubGame", "{\"data\":{\"gameName\":\"g1\"}}");
        // The latest request is the one hideSubGame sent, carrying the sub-game's name and
        // is_no_app 1.
        JSONObject hide = server.requests.get(server.requests.size() - 1);
        assertEquals("onhide", hide.getString("act"));
        assertEquals("g1", hide.getString("sub_game_name"));
        assertEquals(1, hide.getIntValue("is_no_app"));
        // After the sub-game is hidden, back also reports onhide, this time named by the app id
        // 733 from SDKConfig.
        driver.back();
        JSONObject pause = server.requests.get(server.requests.size() - 1);
        assertEquals("onhide", pause.getString("act"));
        assertEquals("733", pause.getString("sub_game_name"));
    }
}
