/*
 * Runs the Cocos page with littlegame.api pointing at a server that has already been stopped, and
 * checks the answers the page gets when its requests fail. AppTestBase still starts and stops its
 * own server around the class, but the property no longer points at it.
 */
package com.busyvocationlife;

import com.alibaba.fastjson.JSON;
import com.busyvocationlife.host.GameServer;
import com.example.littleGame.utils.HttpUtils;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The Cocos page when the game server cannot be reached. */
public class OfflineTest extends AppTestBase {
    @BeforeClass
    public static void serverDown() throws Exception {
        // JUnit runs this after AppTestBase.startServer, so the property written here replaces the
        // running server's address with the address of a stopped server.
        GameServer gone = new GameServer();
        System.setProperty("littlegame.api", gone.start());
        gone.stop();
    }

    @Test
    public void loginFailsOverAndTheConfigStillAnswers() throws Exception {
        driver.start(null);
        // The login is marked as failed, yet getLoginData still answers errcode 0 and
        // getIsShowTypes answers an array of 7 entries.
        assertTrue(HttpUtils.isAndroidLoginFail());
        assertEquals(0, JSON.parseObject(callbackValue("getLoginData", "{\"isNeedUpdate\":1}", 1)).getIntValue("errcode"));
        assertEquals(7, JSON.parseArray(callbackValue("getIsShowTypes", "{}", 2)).size());
    }

    @Test
    public void redemptionAndOrdersAnswerTheirFailure() throws Exception {
        driver.start(null);
        // Redemption answers status -1, and the pay call answers that the order could not be made.
        assertEquals(-1, JSON.parseObject(callbackValue("useRedemptionCode", "{\"code\":\"abc\"}", 1)).getIntValue("status"));
        assertEquals("make the order error!", callbackValue("GooglePayWithProductId", "{\"product_id\":\"coin_pack\"}", 2));
    }
}
