/*
 * Sends the app's backend requests through the inherited post method and routes each response into
 * shared app state such as DataManager, PersistenceData and CountGameTime. Login retries itself
 * through _reconnect until a retry limit, then raises a failure callback. Purchases run as a
 * chain: an addOrder request yields an order id, the store checkout runs on the UI thread, and its
 * token is verified with get_result, deduplicated through the static getResultHashList. Sub-game
 * visits are timed by pairing onSubGameShow with a later onSubGameHide, which posts the elapsed
 * whole seconds. Most other methods build a fixed parameter set and either forward the raw
 * response to the caller or ignore it.
 */
package com.example.littleGame.http;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.littleGame.MyApplication;
import com.example.littleGame.game.GameUtil;
import com.example.littleGame.model.DataManager;
import com.example.littleGame.model.PersistenceData;
import com.example.littleGame.utils.CountGameTime;
import com.example.littleGame.utils.HttpResponseCall;
import com.example.littleGame.utils.UUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.cocos2dx.javascript.utils.ReflectionCallUtil;
import org.json.JSONArray;
import org.json.JSONException;

import wendu.dsbridge.CompletionHandler;

public class MainHttp extends HttpBase{

    /**
     * Wall-clock millis of the latest onSubGameShow; it stays 0 until one happens, and the
     * no-argument onSubGameHide measures from it.
     */
    private long sub_game_show_time = 0;
    /**
     * Name passed to the latest onSubGameShow; it is also sent with both updateUserInfo forms, so
     * it is null there until a show occurs.
     */
    private String sub_game_name;
    /**
     * Per-sub-game start times for the named onSubGameHide; an entry is set on show and moved to
     * the hide time after each hide report.
     */
    private Map<String, Long> sceneTime = new HashMap<>();

    @Override
    public void androidLogin(HttpResponseCall resp) {
        // Device info arrives as a JSON string; the plain text replace renames every occurrence of
        // openid, in keys and values alike, to userid before parsing.
        JSONObject param = JSONObject.parseObject(UUtils.get_android_info(PersistenceData.getInstance().getContext()).replace("openid", "userid"));
        param.put("version", "1.0.26");
        param.put("api_version", 3);
        Log.i("jsw", "androidLogin send: " + param.toJSONString());
        post("/api.php?act=yykj_login_android", param.toString(), new HttpResponseCall() {
            @Override
            public void onResponse(Object obj) {
                Log.d("jsw", "androidLogin onResponse: " + obj);
                // Login data is stored before the caller is notified, so the caller's callback can
                // already read it from DataManager.
                DataManager.getInstance().setLoginData(obj);
                if (resp != null) {
                    resp.onResponse(obj);
                }
                Log.d("LIU", "onResponse: android");


                // Registered listeners hear the result under the android_login key whether or not
                // a direct caller was given.
                dispatchedRegisterCallback("android_login", obj);
            }

            @Override
            public void onError(Exception err) {
                Log.e("jsw", "androidLogin onResponse: ", err);

                if (resp != null) {
                    resp.onError(err);
                }

                // Listeners get null on failure, then _reconnect decides whether another attempt
                // starts.
                dispatchedRegisterCallback("android_login", null);
                _reconnect();
            }
        });
    }


    /**
     * Retries pass a null callback, so the first caller hears only the first attempt and later
     * results reach listeners through dispatchedRegisterCallback alone. Each failed attempt
     * advances reconnect by one; once it reaches MAX_RECONNECT_COUNT no further attempt is made,
     * LoginFailCallback receives null and isAndroidLoginFail is raised.
     */
    void _reconnect() {
        if (reconnect < MAX_RECONNECT_COUNT) {
            reconnect++;
            androidLogin(null);
        } else {
            if (LoginFailCallback != null) {
                LoginFailCallback.onData(null);
            }
            isAndroidLoginFail = true;
        }
    }

    //get_all_yy_game_data
    @Override
    public void allYYGamedata(HttpResponseCall resp) {
        // The server list is fetched only when PersistenceData allows it; otherwise the cached
        // copy is reused without a network call.
        if (PersistenceData.getInstance().isAllowRequstGameList()) {
            Map param = new HashMap();
            param.put("type", 1);
            param.put("app_id", 691);
            param.put("c_type", 1);
            param.put("version", "1.0.26");
            // Success parses the response into the navigate list, saves the raw text as the new
            // cache and stamps the request time before forwarding the response.
            post("/erge_api.php?act=get_all_yy_game_data", JSON.toJSONString(param), new HttpResponseCall() {
                @Override
                public void onResponse(Object obj) {
                    cacheGameList(obj.toString());
                    writeGameListCache(obj.toString());
                    PersistenceData.getInstance().updateRequstGameListTime();
                    if (resp != null) {
                        resp.onResponse(obj);
                    }
                }

                @Override
                public void onError(Exception err) {
                    // On failure the cached text still feeds the navigate list, but the caller's
                    // resp is not called.
                    String gameListJsonStr = readGameListCache();
                    if (!TextUtils.isEmpty(gameListJsonStr)) {
                        cacheGameList(gameListJsonStr);
                    }
                    sendRequstErrInfo("/erge_api.php?act=get_all_yy_game_data", err.getMessage());
                }
            });
        } else {
            // resp receives whatever the cache read returned, even an empty value when nothing is
            // cached; the navigate list is only rebuilt from non-empty text.
            String gameListJsonStr = readGameListCache();
            if (!TextUtils.isEmpty(gameListJsonStr)) {
                cacheGameList(gameListJsonStr);
            }
            if (resp != null) {
                resp.onResponse(gameListJsonStr);
            }
        }
    }

    /**
     * Rebuilds the navigate list from a game list response and stores it both as JSON in
     * PersistenceData and as maps in DataManager. Every game must carry all the keys read below:
     * org.json getString throws on a missing one, and the catch then drops the whole list, leaving
     * the previous navigate list in place.
     */
    private void cacheGameList(String content) {
        try {
            List<Map<String, String>> list = new ArrayList<>();
            org.json.JSONObject object = new org.json.JSONObject(content);
            // errcode is read with getInt, so a response without it throws and is logged like any
            // other parse error; a non-zero errcode changes nothing.
            if (0 == object.getInt("errcode")) {
                String cdnDomain = object.getJSONObject("data").getString("cdn_domain");
                JSONArray array = object.getJSONObject("data").getJSONArray("game_list");
                for (int i = 0; i < array.length(); i++) {
                    org.json.JSONObject game = array.getJSONObject(i);
                    Map<String, String> item = new HashMap<>();
                    String gameId = game.getString("game_name");
                    String ver = game.getString("version");
                    String type = game.getString("game_category");
                    // cdn_domain is joined without a separator, so it must end with a slash; for
                    // example domain D/, game abc and version 7 give D/erge/abc/7/7.zip, the
                    // version naming both the folder and the archive.
                    String downUrl = String.format("%serge/%s/%s/%s.zip", cdnDomain, gameId, ver, ver);
                    item.put("id", gameId);
                    item.put("name", game.getString("real_name"));
                    item.put("name_zh", game.getString("real_name_zh"));
                    item.put("imgurl", game.getString("pic_url"));
                    item.put("downUrl", downUrl);
                    item.put("version", ver);
                    // Only one category of the comma-separated game_category is kept; see getType.
                    item.put("type", getType(type));
                    list.add(item);
                }
                PersistenceData.getInstance().setNavigateList(JSON.toJSONString(list));
                DataManager.getInstance().setNavigateList(list);
            }
        } catch (Exception e) {
            Log.e("HttpUtils.allYYGamedata", "ERROR : ", e);
        }
    }

    /**
     * Hash codes of get_result request bodies in flight, shared by every instance; a check is
     * skipped while its hash is present, and the failure paths remove it so a later check can run.
     */
    static List<Integer> getResultHashList = new ArrayList<>();
    /**
     * Returns the first non-empty entry of a comma-separated list, or the string 0 when there is
     * none. Examples: 3,5 gives 3; ,4 gives 4 because the leading empty piece is skipped; an empty
     * string or ,, gives 0.
     */
    static String getType(String type) {
        List<String> types = Arrays.asList(type.split(","));
        for (String item: types) {
            if (!TextUtils.isEmpty(item)) {
                return item;
            }
        }
        return "0";
    }

    //onPause 用户时长
    @Override
    public void onPause(GameUtil game) {
        // A null game means nothing is tallied, posted or counted.
        if (game == null) {
            return;
        }
        // The stay time is read once so the tally, the posted log and the duration statistic all
        // use the same number.
        int stayorleaveSecond = getStayorleaveSecond();
        String onHideData = getOnShowHideData("onhide", stayorleaveSecond, game);
        try {
            // The onhide payload is parsed back to read stayorleave_second, which is divided by
            // 1000 before being added to the app's time in CountGameTime; a parse failure only
            // skips this tally, and the post below still runs.
            org.json.JSONObject json = new org.json.JSONObject(onHideData);
            long stayorleave_second = json.optLong("stayorleave_second");
            String id = game.getAppId();
            CountGameTime.getInstance().AddGameTime(id, stayorleave_second / 1000);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // H5 and native games send the game-specific onhide payload; anything else sends the
        // generic payload already built.
        if (game.isH5Game() || game.isGame()) {
            post("/api.php?act=add_userkey_log", getOnShowHideGameData("onhide", game, stayorleaveSecond), null);
        } else {
            post("/api.php?act=add_userkey_log", onHideData, null);
        }
        PersistenceData.getInstance().statisticalsDuration(stayorleaveSecond);
    }

    //add_log
    @Override
    public void sendCollectInfo(String yy_game_name) {
        // The raw HashMap is serialized by fastjson and the response is ignored.
        HashMap param = new HashMap();
        param.put("app_id", "733");
        param.put("version", "1.0.26");
        param.put("userid", UUtils._openid);
        param.put("type", 5);
        param.put("yy_game_name", yy_game_name);
        post("/erge_api.php?act=add_log", JSON.toJSONString(param), null);
    }

    //get_shop_info
    @Override
    public void rechrgeInfo(HttpResponseCall resp) {
        // mydata_version is taken from DataManager here; the overload below sends the caller's
        // value instead.
        JSONObject param = new JSONObject();
        param.put("app_id", "733");
        param.put("type", 1);
        param.put("version", "1.0.26");
        param.put("userid", UUtils.getAndroidTempOpenId(MyApplication.getContext()));
        param.put("mydata_version", DataManager.getInstance().mydateVerision);
        post("/erge_api.php?act=get_shop_info",
                param.toJSONString(),
                new HttpResponseCall() {
                    @Override
                    public void onResponse(Object obj) {
                        Log.i("jsw", "rechrgeInfo 0 onResponse : " + obj);
                        // A null response reaches neither the store step nor resp. With errcode 0
                        // the recharge list and currency symbol are saved before resp sees the raw
                        // response; a non-zero errcode still reaches resp unchanged.
                        if (obj != null) {
                            JSONObject info = JSON.parseObject(obj.toString());
                            if (info.getIntValue("errcode") == 0) {
                                com.alibaba.fastjson.JSONArray infoList = info.getJSONObject("data").
                                        getJSONArray("recharge");
                                DataManager.getInstance().saveRechargeData(infoList);
                                DataManager.getInstance().symbol = info.getJSONObject("data").getString("symbol");
                            }
                            if (resp != null) {
                                resp.onResponse(obj);
                            }
                        }
                    }

                    // Transport errors reach the caller as a null onResponse, never through
                    // onError.
                    @Override
                    public void onError(Exception err) {
                        if (resp != null) {
                            resp.onResponse(null);
                        }
                    }
                });
    }

    //get_shop_info
    @Override
    public void rechrgeInfo(HttpResponseCall resp, int mydataVersion) {
        // Same request and handling as the single-argument form, with mydata_version supplied by
        // the caller.
        JSONObject param = new JSONObject();
        param.put("app_id", "733");
        param.put("type", 1);
        param.put("version", "1.0.26");
        param.put("userid", UUtils.getAndroidTempOpenId(MyApplication.getContext()));
        param.put("mydata_version", mydataVersion);
        post("/erge_api.php?act=get_shop_info",
                param.toJSONString(),
                new HttpResponseCall() {
                    @Override
                    public void onResponse(Object obj) {
                        Log.d("HttpUtils", "act=update_user_info onResponse: " + obj);
                        if (obj != null) {
                            JSONObject info = JSON.parseObject(obj.toString());
                            if (info.getIntValue("errcode") == 0) {
                                com.alibaba.fastjson.JSONArray infoList = info.getJSONObject("data").
                                        getJSONArray("recharge");
                                DataManager.getInstance().saveRechargeData(infoList);
                                DataManager.getInstance().symbol = info.getJSONObject("data").getString("symbol");
                            }
                            if (resp != null) {
                                resp.onResponse(obj);
                            }
                        }
                    }

                    @Override
                    public void onError(Exception err) {
                        if (resp != null) {
                            resp.onResponse(null);
                        }
                    }
                });
    }

    /**
     * Starts a store purchase and reports its outcome as a text message to resp_completionHandler.
     * _product_id is either a plain product id or a JSON object carrying product_id and an
     * optional sub_game_id, and the product id may be product;;;plan to pick a subscription plan.
     * Example: {"product_id":"p1;;;m","sub_game_id":"g"} yields product p1, plan m, and extra_data
     * holding sub_game_id g and sub_product_id m.
     */
    @Override
    public void payLogic_other_google(String _product_id, CompletionHandler<String> resp_completionHandler, Activity context) {
        String product_id = _product_id;
        String payData = "";
        String _sub_game_id = "";
        // Any brace in the text switches to JSON parsing.
        if (_product_id.indexOf("{") > -1) {
            JSONObject pay_info = JSON.parseObject(_product_id);
            product_id = pay_info.getString("product_id");
            if (pay_info.containsKey("sub_game_id")) {
                _sub_game_id = pay_info.getString("sub_game_id");
            }
        }
        String sub_game_id = _sub_game_id;
        // "product;;;plan" selects a subscription plan
        if (product_id.indexOf(";;;") > -1) {
            // Only the first two pieces are used; text after a second ;;; is dropped.
            String[] split = product_id.split(";;;");
            product_id = split[0];
            payData = split[1];
        }
        // Captured as final so the nested callbacks can read them, since product_id itself is
        // reassigned above.
        final String response_product_id = product_id;
        final String sub_plan_id = payData;
        JSONObject addOrderParam = new JSONObject();
        addOrderParam.put("app_type", 1);
        addOrderParam.put("product_id", product_id);
        addOrderParam.put("userid", UUtils.getAndroidTempOpenId(MyApplication.getContext()));
        addOrderParam.put("mydata_version", DataManager.getInstance().mydateVerision);
        addOrderParam.put("app_id", "733");
        addOrderParam.put("type", 1);
        addOrderParam.put("version", "1.0.26");

        // extra_data travels as a JSON string nested inside the body, and only when there is a
        // plan or a sub game to carry.
        if (!TextUtils.isEmpty(sub_plan_id) || !TextUtils.isEmpty(sub_game_id)){
            JSONObject extra_data = new JSONObject();
            if (!TextUtils.isEmpty(sub_game_id)) {
                extra_data.put("sub_game_id", sub_game_id);
            }
            if (!TextUtils.isEmpty(sub_plan_id)){
                extra_data.put("sub_product_id", sub_plan_id);
            }
            addOrderParam.put("extra_data", extra_data.toJSONString());
        }


        Log.i("jsw", "addOrder send: " + addOrderParam.toJSONString());
        post("/api.php?act=addOrder", addOrderParam.toJSONString(), new HttpResponseCall() {
            @Override
            public void onResponse(Object obj) {
                Log.i("jsw", "addOrder onResponse: " + obj);
                // These early exits answer the handler directly, so the caller gets a message when
                // the order cannot be made.
                if (obj == null) {
                    Log.i("jsw", "network error!");
                    resp_completionHandler.complete("network error!");
                    return;
                }

                JSONObject info = JSON.parseObject(obj.toString());
                if (info.getIntValue("errcode") != 0) {
                    resp_completionHandler.complete("make the order error!");
                    return;
                }

                // order_id is carried into the check request and, for one-time products, into the
                // checkout argument.
                String order_id = info.getString("order_id");


                // The store checkout is launched on the activity's UI thread; everything after it
                // runs from the checkout's result callback.
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String product_id = response_product_id;
                        // The pay code is looked up by product id in DataManager and is passed
                        // only to the one-time checkout.
                        int payCode = DataManager.getInstance().getOrderdType(product_id) ;
                        Log.i("jsw", "支付拉起收银台 类型:" + payCode);
                        CompletionHandler<String> handler = new CompletionHandler<String>() {
                            @Override
                            public void complete(String result) {
                                Log.i("jsw", "收银台返回结果:" + result);
                                // The checkout result is a JSON string: errcode 0 carries a
                                // purchase token to verify, -1 means the user cancelled, and any
                                // other code fails with its msg.
                                final JSONObject rechangeInfo = JSON.parseObject(result);
                                if (rechangeInfo.getIntValue("errcode") == 0) {
                                    String token = rechangeInfo.getString("token");
                                    JSONObject checkParam = new JSONObject();
                                    checkParam.put("order_id", order_id);
                                    checkParam.put("token", token);
                                    checkParam.put("app_id", "733");
                                    checkParam.put("version", "1.0.26");
                                    // The hash of the serialized body identifies this order and
                                    // token pair; an identical pair serializes to the same text
                                    // and hash, so a repeated result for it is dropped while its
                                    // check is pending.
                                    int checkParamHashCode = checkParam.toJSONString().hashCode();
                                    Log.i("jsw", " check result: " + checkParam.toJSONString());
                                    // skip a check that is already in flight for the same order and token
                                    if (getResultHashList.indexOf(checkParamHashCode) == -1) {
                                        getResultHashList.add(checkParamHashCode);
                                        post("/googlepay.php?act=get_result", checkParam.toJSONString(), new HttpResponseCall() {
                                            @Override
                                            public void onResponse(Object payCheck) {
                                                Log.i("jsw", " check result response: " + payCheck);
                                                if (payCheck == null) {
                                                    Log.i("jsw", "network errr!");
                                                    resp_completionHandler.complete("pay fail：network error!");
                                                    return;
                                                }
                                                JSONObject checkInfo = JSON.parseObject(payCheck.toString());
                                                // errcode 0 means the server answered the check;
                                                // status then gives the outcome, 0 for an order that
                                                // was not paid and 1 for a paid one.
                                                if (checkInfo.getIntValue("errcode") == 0) {

                                                    //订单额外数据
                                                    if (checkInfo.containsKey("extra_data")) {
                                                        DataManager.getInstance().setExtraData(checkInfo.getJSONObject("extra_data"));
                                                    }

                                                    if (checkInfo.getIntValue("status") == 0) {
                                                        if (getResultHashList.indexOf(checkParamHashCode) > -1) {
                                                            getResultHashList.remove((Integer) checkParamHashCode);
                                                        }
                                                        resp_completionHandler.complete("order success, but pay fail!");
                                                        return;
                                                    }
                                                    // Only status 1 continues to the success steps
                                                    // below.
                                                    if (checkInfo.getIntValue("status") == 1) {
                                                    } else {
                                                        return;
                                                    }

                                                    if (checkInfo.containsKey("is_show_types")) {
                                                        DataManager.getInstance().updateIsShowTypes(checkInfo.getJSONArray("is_show_types"));
                                                    }

                                                    // A missing or non-positive vip_endtime is treated
                                                    // as a plain purchase, so success is reported
                                                    // without touching the VIP end time.
                                                    long vip_endtime = checkInfo.getLongValue("vip_endtime");
                                                    if (vip_endtime <= 0) {
                                                        if (getResultHashList.indexOf(checkParamHashCode) > -1) {
                                                            getResultHashList.remove((Integer) checkParamHashCode);
                                                        }
                                                        resp_completionHandler.complete("pay success!");
                                                        return;
                                                    }
                                                    Log.i("jsw", "pay success!");
                                                    // A positive vip_endtime is stored through
                                                    // DataManager before success is reported.
                                                    DataManager.getInstance().updateVipEndTime(vip_endtime);
                                                    resp_completionHandler.complete("pay success!");
                                                } else {
                                                    Log.i("jsw", "pay fail!");
                                                    // Removing the hash lets a later result for the same
                                                    // order and token be checked again.
                                                    if (getResultHashList.indexOf(checkParamHashCode) > -1) {
                                                        getResultHashList.remove((Integer) checkParamHashCode);
                                                    }
                                                    resp_completionHandler.complete("pay fail：" + checkInfo.getString("errmsg"));
                                                }
                                            }

                                            @Override
                                            public void onError(Exception err) {
                                                Log.i("jsw", "network errr!");
                                                // Same removal as above, so a network failure does
                                                // not leave this pair blocked.
                                                if (getResultHashList.indexOf(checkParamHashCode) > -1) {
                                                    getResultHashList.remove((Integer) checkParamHashCode);
                                                }
                                                resp_completionHandler.complete("network errr!");
                                            }
                                        });
                                    }

                                } else {
                                    if (rechangeInfo.getIntValue("errcode") == -1) {
                                        Log.i("jsw", "cancel pay!");
                                        resp_completionHandler.complete("cancel pay!");
                                    } else {
                                        Log.e("jsw", "pay fail : " + rechangeInfo.getString("msg"));
                                        resp_completionHandler.complete(rechangeInfo.getString("msg"));
                                    }
                                }


                            }

                            @Override
                            public void setProgressData(String value) {

                            }

                            @Override
                            public void complete() {

                            }
                        };

                        // A plan id routes to the subscription flow, which gets the bare product
                        // id and plan but not the order id; one-time products get product:::order
                        // as a single argument.
                        if (!TextUtils.isEmpty(sub_plan_id)){
                            ReflectionCallUtil.onGoogleSubscribe(context,product_id,sub_plan_id,handler);
                            return;
                        }

                        ReflectionCallUtil.onGooglePay(context, product_id + ":::" + order_id, payCode, handler);
                    }
                });
            }

            @Override
            public void onError(Exception err) {
                resp_completionHandler.complete("network error!");
            }
        });
    }

    //use_coin
    @Override
    public void useCoin(int coin, HttpResponseCall resp) {
        // No state is updated here; the raw response is handed to resp as it comes.
        JSONObject param = new JSONObject();
        param.put("app_type", 1);
        param.put("userid", UUtils.getAndroidTempOpenId(MyApplication.getContext()));
        param.put("use_coin", coin);
        param.put("app_id", "733");
        param.put("type", 1);
        param.put("version", "1.0.26");
        post("/api.php?act=use_coin", param.toJSONString(), resp);
    }

    //change_coin
    @Override
    public void useCoin(JSONObject data, HttpResponseCall resp) {
        // Writes the common fields into the caller's own object, overwriting any same-named keys
        // it already had, then posts it to change_coin.
        data.put("app_type", 1);
        data.put("type", 1);
        data.put("userid", UUtils.getAndroidTempOpenId(MyApplication.getContext()));
        data.put("app_id", "733");
        data.put("version", "1.0.26");
        post("/api.php?act=change_coin", data.toJSONString(), resp);
    }

    //find_user_back
    @Override
    public void findUserBack(HttpResponseCall resp) {
        // Sends the temp open id and MAC address; with errcode 0 the returned userid replaces the
        // stored temp open id and vip_endtime updates VIP data, each only when present.
        JSONObject param = new JSONObject();
        param.put("app_type", 1);
        param.put("type", 1);
        param.put("userid", UUtils.getAndroidTempOpenId(MyApplication.getContext()));
        param.put("app_id", "733");
        param.put("mac", UUtils.getMacAddress());
        param.put("version", "1.0.26");
        post("/erge_api.php?act=find_user_back",
                param.toJSONString(),
                new HttpResponseCall() {
                    @Override
                    public void onResponse(Object obj) {
                        if (obj != null) {
                            JSONObject info = JSON.parseObject(obj.toString());
                            if (info.getIntValue("errcode") == 0) {
                                if (info.containsKey("userid")) {
                                    String userid = info.getString("userid");
                                    PersistenceData.getInstance().setTempOpenId(userid);
                                }
                                if (info.containsKey("vip_endtime")) {
                                    long vip_endtime = info.getLong("vip_endtime");
                                    DataManager.getInstance().updateVipEndTime(vip_endtime);
                                }
                            }
                        }
                        // resp gets the raw response in every case, including null or a non-zero
                        // errcode.
                        if (resp != null) {
                            resp.onResponse(obj);
                        }
                    }

                    @Override
                    public void onError(Exception err) {
                        Log.e("jsw", "findUserBack 后端错误 : " + err.getMessage());
                        if (resp != null) {
                            resp.onError(err);
                        }
                    }
                });
    }

    //get_result
    @Override
    public void requstPayResult(String order_id, String token) {
        // Checks a purchase token outside the checkout flow, with no completion handler and
        // without the getResultHashList guard; only status 1 updates VIP data.
        JSONObject param = new JSONObject();
        param.put("order_id", order_id);
        param.put("token", token);
        param.put("app_id", "733");
        post("/googlepay.php?act=get_result",
                param.toJSONString(),
                new HttpResponseCall() {
                    @Override
                    public void onResponse(Object payCheck) {
                        Log.i("jsw", " check result response: " + payCheck);
                        if (payCheck == null) {
                            return;
                        }
                        JSONObject checkInfo = JSON.parseObject(payCheck.toString());
                        if (checkInfo.getIntValue("errcode") == 0) {
                            if (checkInfo.getIntValue("status") == 0) {
                            } else if (checkInfo.getIntValue("status") == 1) {
                                long vip_endtime = checkInfo.getLong("vip_endtime");
                                if (checkInfo.containsKey("is_show_types")) {
                                    DataManager.getInstance().updateIsShowTypes(checkInfo.getJSONArray("is_show_types"));
                                }
                                DataManager.getInstance().updateVipEndTime(vip_endtime);
                                Log.i("jsw", "pay success!");
                            }
                            // Any errcode 0 answer, whatever the status, signals through
                            // ReflectionCallUtil that the check is over; errors only log.
                            ReflectionCallUtil.notificationLostOrderCheckOver();
                        } else {
                            Log.i("jsw", "pay fail!");
                        }

                    }

                    @Override
                    public void onError(Exception err) {
                        Log.i("jsw", "network errr!");
                    }
                });
    }


    @Override
    public void add_navigate_click(int to_appid, int index, int type) {
        // index is sent as navigateType and type as show_type; both outcomes of the request are
        // ignored.
        JSONObject param = new JSONObject();
        param.put("app_type", 1);
        param.put("type", 1);
        param.put("userid", UUtils.getAndroidTempOpenId(MyApplication.getContext()));
        param.put("app_id", "733");
        param.put("mac", UUtils.getMacAddress());
        param.put("version", "1.0.26");
        param.put("to_appid", to_appid);
        param.put("navigateType", index);
        param.put("show_type", type);
        post("/api.php?act=add_navigate_click",
                param.toJSONString(),
                new HttpResponseCall() {
                    @Override
                    public void onResponse(Object obj) {

                    }

                    @Override
                    public void onError(Exception err) {

                    }
                });
    }


    @Override
    public void onSubGameShow(String sub_game_name) {
        // Show stamps both the single current sub-game fields and the per-name map, so either hide
        // variant can measure from it.
        this.sub_game_name = sub_game_name;
        this.sub_game_show_time = System.currentTimeMillis();
        sceneTime.put(sub_game_name, sub_game_show_time);
    }


    @Override
    public void onSubGameHide(String sub_game_name) {
        // Names never shown are ignored and send no report.
        if (sceneTime.containsKey(sub_game_name)) {
            long sub_game_hide_time = System.currentTimeMillis();
            // Elapsed time is truncated to whole seconds: shown at 10,000 ms and hidden at 75,900
            // ms gives 65.
            int stayorleaveSecond = (int) ((sub_game_hide_time - sceneTime.get(sub_game_name)) / 1000);
            // Moving the start to the hide time means a second hide without a new show reports
            // only the time since the previous hide.
            sceneTime.put(sub_game_name, sub_game_hide_time);
            JSONObject param = new JSONObject();
            param.put("app_type", 1);
            param.put("app_id", "733");
            param.put("version", "1.0.26");
            param.put("userid", UUtils._openid);
            param.put("stayorleave_second", stayorleaveSecond);
            param.put("sub_game_name", sub_game_name);
            param.put("act", "onhide");
            param.put("aid", "733");
            param.put("is_no_app", 1);
            param.put("api_version", 3);
            post("/toca.php?act=onhide", param.toJSONString(),
                    new HttpResponseCall() {
                        @Override
                        public void onResponse(Object obj) {
                            Log.d("HttpUtils", "subgame Onhihe  onResponse ");
                        }

                        @Override
                        public void onError(Exception err) {
                            Log.d("HttpUtils", "subgame Onhihe  onError ");
                        }
                    });
        }

    }


    @Override
    public void onSubGameHide() {
        long sub_game_hide_time = System.currentTimeMillis();
        // Measures from the latest show of any sub-game; before any show the start is 0, so the
        // span runs from the epoch.
        int stayorleaveSecond = (int) ((sub_game_hide_time - sub_game_show_time) / 1000);
        // Resetting the start keeps back-to-back hides from counting the same span twice.
        sub_game_show_time = sub_game_hide_time;
        JSONObject param = new JSONObject();
        param.put("app_type", 1);
        param.put("app_id", "733");
        param.put("version", "1.0.26");
        param.put("userid", UUtils._openid);
        param.put("stayorleave_second", stayorleaveSecond);
        param.put("sub_game_name", sub_game_name);
        param.put("act", "onhide");
        param.put("aid", "733");
        param.put("is_no_app", 1);
        param.put("api_version", 3);
        post("/toca.php?act=onhide", param.toJSONString(),
                new HttpResponseCall() {
                    @Override
                    public void onResponse(Object obj) {
                        Log.d("HttpUtils", "subgame Onhihe  onResponse ");
                    }

                    @Override
                    public void onError(Exception err) {
                        Log.d("HttpUtils", "subgame Onhihe  onError ");
                    }
                });
    }


    @Override
    public void updateUserInfo(String registration_token) {
        // Sends the registration token with the current user and sub-game name; both outcomes are
        // ignored.
        JSONObject param = new JSONObject();
        param.put("app_type", 1);
        param.put("app_id", "733");
        param.put("version", "1.0.26");
        param.put("userid", UUtils._openid);
        param.put("sub_game_name", sub_game_name);
        param.put("aid", "733");
        param.put("is_no_app", 1);
        param.put("api_version", 3);
        param.put("registration_token", registration_token);
        post("/toca.php?act=uui", param.toJSONString(),
                new HttpResponseCall() {
                    @Override
                    public void onResponse(Object obj) {

                    }

                    @Override
                    public void onError(Exception err) {

                    }
                });
    }

    @Override
    public void updateUserInfo(String cName, String cValue) {
        JSONObject param = new JSONObject();
        param.put("app_type", 1);
        param.put("app_id", "733");
        param.put("version", "1.0.26");
        param.put("userid", UUtils._openid);
        param.put("sub_game_name", sub_game_name);
        param.put("aid", "733");
        param.put("is_no_app", 1);
        param.put("api_version", 3);
        // The custom field is written last, so a cName equal to a common key such as version
        // replaces that value.
        param.put(cName, cValue);
        post("/toca.php?act=uui", param.toJSONString(),
                new HttpResponseCall() {
                    @Override
                    public void onResponse(Object obj) {

                    }

                    @Override
                    public void onError(Exception err) {

                    }
                });
    }

    @Override
    public void requestRedemptionCode(String code, HttpResponseCall resp) {
        // userid comes from UUtils._openid here, while the shop, coin and order calls use
        // getAndroidTempOpenId; the raw response goes to resp.
        JSONObject param = new JSONObject();
        param.put("app_type", 1);
        param.put("app_id", "733");
        param.put("version", "1.0.26");
        param.put("userid", UUtils._openid);
        param.put("code", code);
        post("/api.php?act=use_code2", param.toJSONString(), resp);
    }

    @Override
    public void sendRequstErrInfo(String api, String err) {
    }

}
