/*
 * Builds encrypted query requests for a game backend and applies the replies to shared app state.
 * Each request starts from the common fields of getPublicArgs, adds an "act" value and its own
 * fields, is serialized, passed through AESUtil.EncryptAndAddFlag and appended after "?" for
 * HttpBase's get or get4lhs. Parsed replies update the DataManager and PersistenceData singletons
 * before the caller's HttpResponseCall is told. Login failures loop through _reconnect and the
 * inherited reconnect counter. A purchase is a chain of calls: create an order, open Google
 * billing through ReflectionCallUtil, then send a verification request with the returned token.
 */
package com.example.littleGame.http;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.littleGame.MyApplication;
import com.example.littleGame.game.GameUtil;
import com.example.littleGame.model.DataManager;
import com.example.littleGame.model.PersistenceData;
import com.example.littleGame.utils.AESUtil;
import com.example.littleGame.utils.HttpResponseCall;
import com.example.littleGame.utils.UUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.cocos2dx.javascript.utils.ReflectionCallUtil;

import wendu.dsbridge.CompletionHandler;

/**
 * Server client that implements HttpBase's request methods; its own instance state is only the
 * sub-game timing fields, while everything else it reads or writes lives in singletons or
 * inherited fields.
 */
public class FakerHttp extends HttpBase {
    /**
     * Sent as app_type by getPublicArgs and by the hand-built payload in useCoin(JSONObject, ...),
     * so both places must change together.
     */
    private static final int ANDROID_TYPE = 1;

    /**
     * Epoch-millisecond start of the last sub-game passed to onSubGameShow; it stays 0 until the
     * first show and is used only by the no-argument onSubGameHide.
     */
    private long sub_game_show_time = 0L;
    private String sub_game_name;

    /**
     * Start time per sub-game name, written by onSubGameShow and read and reset by
     * onSubGameHide(String); it is a plain HashMap with no locking.
     */
    private Map<String,Long> sceneTime = new HashMap();

    /**
     * Returns a new object on every call, so callers can add or overwrite keys freely; "a" and "z"
     * get fresh 20-character random strings each time, so two otherwise equal payloads serialize
     * differently.
     */
    private static JSONObject getPublicArgs() {
        JSONObject args = new JSONObject();
        args.put("app_id", "733");
        args.put("app_type", ANDROID_TYPE);
        args.put("userid", UUtils.getAndroidTempOpenId(MyApplication.getContext()));
        args.put("version", "1.0.26");//当前APP版本号
        args.put("a", HttpBase.getRandomString(20));
        args.put("z", HttpBase.getRandomString(20));
        args.put("api_version", 3);//接口版本号
        return args;
    }

    @Override
    public void androidLogin(HttpResponseCall responseCall) {
        // Device fields are added on top of the public args; "mac" also appears in findUserBack
        // and add_navigate_click.
        JSONObject json = getPublicArgs();
        json.put("sdkver", Build.VERSION.SDK);//sdk版本号
        json.put("osver", Build.VERSION.RELEASE);//系统版本号
        json.put("model", Build.MODEL);//手机型号
        json.put("brand", Build.BRAND);//手机制造商
        json.put("mac", UUtils.getMacAddress());//mac地址
        json.put("act", "login");
        Log.i("jsw", "androidLogin send: "+json.toJSONString());
        get("?" + AESUtil.EncryptAndAddFlag(json.toJSONString()), new HttpResponseCall() {

            @Override
            public void onResponse(Object result) {
                Log.i("jsw", "androidLogin onResponse: "+result);
                // A null result skips the DataManager update and the caller's callback, but the
                // android_login dispatch below still runs with null.
                if (null != result) {
                    JSONObject jsonResult = JSON.parseObject(result.toString());
                    // Flat replies are wrapped so that stored login data always has a "data"
                    // object; for example {"cfg":{...},"is_show":true} gains
                    // "data":{"cfg":{...},"dynamic_cfg":{...},"is_show":true,...}, and absent
                    // booleans become false and absent arrays null.
                    if (!jsonResult.containsKey("data")) {
                        JSONObject data = new JSONObject();
                        data.put("cfg",jsonResult.getJSONObject("cfg"));
                        data.put("adcfg",jsonResult.getJSONObject("adcfg"));
                        // dynamic_cfg is filled from the same "cfg" object as cfg, not from a
                        // separate key.
                        data.put("dynamic_cfg",jsonResult.getJSONObject("cfg"));
                        data.put("is_show",jsonResult.getBooleanValue("is_show"));
                        data.put("is_ad_show",jsonResult.getBooleanValue("is_ad_show"));
                        data.put("is_show_types",jsonResult.getJSONArray("is_show_types"));

                        data.put("navigate_list",jsonResult.getJSONArray("navigate_list"));
                        data.put("inter_navigate_list",jsonResult.getJSONArray("inter_navigate_list"));

                        jsonResult.put("data",data);
                    }

                    // The config version is read here, before setLoginData, so later
                    // rechrgeInfo(responseCall) and payLogic_other_google calls send this value as
                    // mydata_version.
                    if (jsonResult.containsKey("cfg")) {
                        JSONObject jsonObject = jsonResult.getJSONObject("cfg");
                        if (jsonObject.containsKey("dc_mydata_version")) {
                            DataManager.getInstance().mydateVerision = jsonObject.getIntValue("dc_mydata_version");
                        }
                    }
                    // The stored string includes the synthesized "data" object, while the caller
                    // below receives the raw, unmodified result.
                    DataManager.getInstance().setLoginData(jsonResult.toString());

                    if (null != responseCall) {
                        responseCall.onResponse(result);
                    }
                }
                // Runs for null and non-null results, and onError also dispatches null, so
                // registered listeners hear once per login attempt.
                dispatchedRegisterCallback("android_login", result);

            }

            @Override
            public void onError(Exception ex) {
                // Order matters: the caller hears the error first, then _reconnect may already
                // start another login before listeners get the null dispatch and the toast is
                // shown.
                Log.e("jsw", "onError: ",ex );
                if (null != responseCall) {
                    responseCall.onError(ex);
                }
                _reconnect();
                dispatchedRegisterCallback("android_login", null);
                Toast.makeText(MyApplication.getContext(),"NetWork Error rqust config fail!",Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Retries login until reconnect reaches MAX_RECONNECT_COUNT. At that point it marks the login
     * as failed, reports through LoginFailCallback and sends no further request. The counter is
     * never reset here.
     */
    void _reconnect() {
        if (reconnect >= MAX_RECONNECT_COUNT) {
            isAndroidLoginFail = true;
            if (null != LoginFailCallback) {
                LoginFailCallback.onData(null);
            }
            return;
        }
        reconnect++;
        // The retry passes a null callback, so the first caller hears only the first error; the
        // outcome of a retry reaches code only through dispatchedRegisterCallback or
        // LoginFailCallback.
        androidLogin(null);
    }

    @Override
    public void rechrgeInfo(HttpResponseCall responseCall) {
        JSONObject json = getPublicArgs();
        // Overwrites userid with the same value that getPublicArgs already put in.
        json.put("userid", UUtils.getAndroidTempOpenId(MyApplication.getContext()));
        json.put("mydata_version", DataManager.getInstance().mydateVerision );//游戏动态配置版本号
        json.put("act", "ergsi");
        Log.i("jsw", "rechrgeInfo 0 send: "+json.toJSONString());
        String str = AESUtil.EncryptAndAddFlag(json.toJSONString());
        Log.i("jsw", "rechrgeInfo 0 send2: "+str);

        get( "?" + str, new HttpResponseCall() {

            @Override
            public void onResponse(Object result) {
                Log.i("jsw", "rechrgeInfo 0 onResponse : "+ result);
                if (null != result) {
                    JSONObject json = JSON.parseObject(result.toString());
                    // Recharge list and currency symbol are saved only when the reply has a "data"
                    // key; otherwise DataManager is left as it was.
                    if (json.containsKey("data")) {
                        JSONArray array = json.getJSONObject("data").getJSONArray("recharge");
                        DataManager.getInstance().saveRechargeData(array);
                        DataManager.getInstance().symbol = json.getJSONObject("data").getString("symbol");
                    }

                }
                // Unlike androidLogin, the caller is called even when result is null, so
                // responseCall must handle a null result.
                if (null != responseCall) {
                    responseCall.onResponse(result);
                }
            }

            @Override
            public void onError(Exception ex) {
                 if (null != responseCall) {
                    responseCall.onError(ex);
                 }
                Log.i("jsw", "rechrgeInfo 0 onError : "+ ex.getMessage());
            }
        });
    }

    @Override
    public void rechrgeInfo(HttpResponseCall responseCall,int mydata_version) {
        JSONObject json = getPublicArgs();
        json.put("userid", UUtils.getAndroidTempOpenId(MyApplication.getContext()));
        json.put("mydata_version", mydata_version );//游戏动态配置版本号
        json.put("act", "ergsi");
        Log.i("jsw", "rechrgeInfo 1 send: "+json.toJSONString());
        String str = AESUtil.EncryptAndAddFlag(json.toJSONString());
        Log.i("jsw", "rechrgeInfo 1 send2: "+str);
        get( "?" + str, new HttpResponseCall() {

            @Override
            public void onResponse(Object result) {
                Log.i("jsw", "rechrgeInfo 1 onResponse: "+result);
                if (null != result) {
                    JSONObject json = JSON.parseObject(result.toString());
                    if (json.containsKey("data")) {
                        JSONArray array = json.getJSONObject("data").getJSONArray("recharge");
                        DataManager.getInstance().saveRechargeData(array);
                        DataManager.getInstance().symbol = json.getJSONObject("data").getString("symbol");
                    }

                }
                if (null != responseCall) {
                    responseCall.onResponse(result);
                }
            }

            @Override
            public void onError(Exception ex) {
                if (null != responseCall) {
                    responseCall.onError(ex);
                }
                Log.i("jsw", "rechrgeInfo 1 onError: "+ ex.getMessage());
            }
        });
    }

     @Override
     public void onPause(GameUtil game) {
         // A null game sends nothing and records no duration.
         if(game == null){
             return;
         }
        // One value is used for both the server report and the local duration total, so the two
        // always agree.
        int stayorleave_second = getStayorleaveSecond();

        JSONObject json = getPublicArgs();
        json.put("stayorleave_second",stayorleave_second);
        json.put("sub_game_name", game.getAppId());//子游戏编号
        json.put("act", "onhide");
        Log.d("HttpUtils", "Faker onPause: " + json.toJSONString());
        get("?" + AESUtil.EncryptAndAddFlag(json.toJSONString()), null);


        PersistenceData.getInstance().statisticalsDuration(stayorleave_second);
    }

    @Override
    public void payLogic_other_google(String product_id, final CompletionHandler<String> resultCall, final Activity activity) {

        int idx = product_id.indexOf("{");
        String sub_game_id = "";
        // Any "{" anywhere in the string, not only at the start, makes it parse as JSON.
        if (idx > -1) {
            JSONObject data = JSON.parseObject(product_id);
            product_id = data.getString("product_id");
            if (data.containsKey("sub_game_id")) {
                sub_game_id=  data.getString("sub_game_id");
            }
        }

        String sub_product_id = "";
        idx = product_id.indexOf(";;;");
        if (idx > -1) {
            String[] arr = product_id.split(";;;");
            product_id = arr[0];
            sub_product_id = arr[1];
        }
        // product_id_f holds the sub product id; when it is empty the one-time purchase path is
        // used below, otherwise the subscription path.
        final String product_id_f = sub_product_id;


        JSONObject json = getPublicArgs();
        json.put("product_id", product_id);//商品ID
        json.put("mydata_version", DataManager.getInstance().mydateVerision);
        json.put("act", "aao");
        // extra_data is sent as a JSON string, not as a nested object, and holds only the sub
        // values that are non-empty.
        if (!TextUtils.isEmpty(sub_product_id)||!TextUtils.isEmpty(sub_game_id)) {
            JSONObject object = new JSONObject();
            if (!TextUtils.isEmpty(sub_game_id)) {
                object.put("sub_game_id",sub_game_id);
            }
            if (!TextUtils.isEmpty(sub_product_id)) {
                object.put("sub_product_id",sub_product_id);
            }
            json.put("extra_data", object.toJSONString());//额外数据
        }
        Log.i("jsw", "支付逻辑开始 生成订单 : "+ json.toJSONString());
        // A final copy is required because product_id is reassigned above and anonymous classes
        // can capture only effectively final locals.
        String finalProduct_id = product_id;
        get("?" + AESUtil.EncryptAndAddFlag(json.toJSONString()), new HttpResponseCall() {


            @Override
            public void onResponse(Object result) {
                Log.i("jsw", "支付 订单生成结果 : "+ json.toJSONString());
                if (null != result) {
                    final JSONObject json = JSON.parseObject(result.toString());
                    if (json.containsKey("order_id")) {
                        final String order_id = json.getString("order_id");

                        // The order type is looked up by the main product id, never by the sub
                        // product id.
                        int orderd_type = DataManager.getInstance().getOrderdType(finalProduct_id);
                         // Receives the billing result as a JSON string; errcode 0 leads to
                         // verification, -1 to cancel and any other value to the returned msg, and
                         // each branch ends in one resultCall.complete call.
                         CompletionHandler handler = new CompletionHandler<String>() {
                            @Override
                            public void complete(String retValue) {
                                JSONObject resultJson = JSON.parseObject(retValue);
                                // getIntValue returns 0 when errcode is absent, so a result with
                                // no errcode is treated as a success.
                                int errcode = resultJson.getIntValue("errcode");
                                if (errcode == 0) {
                                    String token = resultJson.getString("token");

                                    // Verification pairs the order_id from order creation with the
                                    // token from billing.
                                    JSONObject json = getPublicArgs();
                                    json.put("order_id", order_id);
                                    json.put("token", token);
                                    json.put("act", "ggpr");

                                    Log.i("jsw", "支付 收银台支付完成 验证支付结果 "+ json.toJSONString() );
                                    get("?" + AESUtil.EncryptAndAddFlag(json.toJSONString()), new HttpResponseCall() {
                                        @Override
                                        public void onResponse(Object result) {
                                            Log.i("jsw", "验证支付结果 onResponse: " + result);
                                            if (null == result) {
                                                Log.i("jsw", "支付失败: " );
                                                resultCall.complete("pay fail：network Error!");
                                                return;
                                            }
                                            JSONObject json = JSON.parseObject(result.toString());
                                            if (json.getIntValue("errcode") == 0) {
                                                if (json.containsKey("extra_data")){
                                                    DataManager.getInstance().setExtraData(json.getJSONObject("extra_data"));
                                                }
                                                if (json.containsKey("is_show_types")) {
                                                    DataManager.getInstance().updateIsShowTypes(json.getJSONArray("is_show_types"));
                                                }
                                                // A missing or non-positive vip_endtime
                                                // (getLongValue gives 0) still reports success but
                                                // leaves the VIP end time unchanged.
                                                long vip_endtime = json.getLongValue("vip_endtime");
                                                if (vip_endtime <= 0) {
                                                    resultCall.complete("pay success!");
                                                    return;
                                                }
                                                Log.i("jsw", "支付成功: " );
                                                DataManager.getInstance().updateVipEndTime(json.getLong("vip_endtime"));
                                                resultCall.complete("pay success!");
                                            } else {

                                                Log.i("jsw", "支付失败: " );
                                                resultCall.complete("pay fail："+ json.getString("errmsg"));
                                            }
                                        }

                                        @Override
                                        public void onError(Exception ex) {
                                            Log.i("jsw", "支付失败: network error!!!");
                                            resultCall.complete("network errr!");
                                        }
                                    });
                                } else if (errcode == -1) {
                                    Log.i("jsw", "支付 取消支付: " );
                                    resultCall.complete("cancel pay!");
                                } else {
                                    Log.i("jsw", "支付 拉起收银台失败: "+resultJson.getString("msg"));
                                    resultCall.complete(resultJson.getString("msg"));
                                }
                            }

                            @Override
                            public void setProgressData(String value) {
                            }

                            @Override
                            public void complete() {

                            }
                        };

                        Log.i("jsw", "支付  拉起google收银台 订单类型 "+orderd_type+"  方案id：" + product_id_f);
                        // A one-time purchase sends "product:::order", for example "p1:::o99"; a
                        // subscription sends the main and sub product ids and no order id.
                        if (TextUtils.isEmpty(product_id_f)) {//普通支付
                        ReflectionCallUtil.onGooglePay(activity, finalProduct_id+":::"+ order_id, orderd_type, handler);
                        } else {//订阅方案
                            ReflectionCallUtil.onGoogleSubscribe(activity, finalProduct_id, product_id_f, handler);
                        }

                    } else {
                        // A reply without order_id and a null reply give the same message to the
                        // caller.
                        Log.i("jsw", "支付 订单生成失败!!!!! " );
                        resultCall.complete("make the order error!");
                    }
                } else {
                    Log.i("jsw", "支付 订单生成失败!!!!! " );
                    resultCall.complete("make the order error!");
                }
            }

            @Override
            public void onError(Exception ex) {
                Log.i("jsw", "支付 订单生成失败! network error! " );
                resultCall.complete("make the order error!");
            }
        });
    }

    @Override
    public void useCoin(int coin,HttpResponseCall responseCall) {
        JSONObject json = getPublicArgs();
        json.put("userid", UUtils.getAndroidTempOpenId(MyApplication.getContext()));
        json.put("use_coin", coin );
        json.put("act", "uco");
        get("?" + AESUtil.EncryptAndAddFlag(json.toJSONString()), new HttpResponseCall() {
            @Override
            public void onResponse(Object result) {
                // For a null result the caller is never called, neither onResponse nor onError.
                if (null != result) {
                    JSONObject json = JSON.parseObject(result.toString());
                    int coin = json.getIntValue("coin");
                    DataManager.getInstance().updateCoin( coin);
                    if (null != responseCall) {
                        responseCall.onResponse(result);
                    }
                }
            }

            @Override
            public void onError(Exception ex) {
                if (null != responseCall) {
                    responseCall.onError(ex);
                }
            }
        });
    }

    @Override
    public void useCoin(JSONObject json,HttpResponseCall responseCall) {
        json.put("app_id", "733");
        json.put("app_type", ANDROID_TYPE);
        json.put("userid", UUtils.getAndroidTempOpenId(MyApplication.getContext()));
        json.put("version", "1.0.26");//当前APP版本号
        json.put("a", HttpBase.getRandomString(20));
        json.put("z", HttpBase.getRandomString(20));
        json.put("api_version", 3);//接口版本号
        json.put("act", "change_coin");

        get("?" + AESUtil.EncryptAndAddFlag(json.toJSONString()), responseCall);
    }


    /**
     * Writes every key of json2 into json1 and returns json1 itself; on a key clash json2's value
     * wins.
     */
    public static JSONObject mergeJsonObjet(JSONObject json1,JSONObject json2){
        for(String key : json2.keySet()){
            json1.put(key,json2.get(key));
        }
        return json1;
    }

    public static void encryptRequst(JSONObject json,HttpResponseCall responseCall ) {
        // The caller's keys are merged over the public args, so a caller can override any public
        // field, such as act or api_version.
        json = mergeJsonObjet(getPublicArgs(),json);
        // Sent through get4lhs rather than get; the wrapper only adds null checks around
        // responseCall.
        get4lhs("?"+AESUtil.EncryptAndAddFlag(json.toJSONString()),new HttpResponseCall() {
            @Override
            public void onResponse(Object result) {
                if (responseCall != null) {
                    responseCall.onResponse(result);
                }

            }

            @Override
            public void onError(Exception ex) {
                if (responseCall != null) {
                    responseCall.onError(ex);
                }
            }
        });
    }


    static  List<Integer> getResultCodeList = new ArrayList();
    @Override
    public void findUserBack(HttpResponseCall responseCall) {

        JSONObject json = getPublicArgs();

        json.put("act", "find_user_back");
        json.put("mac",UUtils.getMacAddress());//mac地址
        get("?" + AESUtil.EncryptAndAddFlag(json.toJSONString()), new HttpResponseCall() {
            @Override
            public void onResponse(Object result) {
                if (null != result) {
                    JSONObject json = JSON.parseObject(result.toString());
                    // State is updated only for errcode 0, yet the caller gets the raw result
                    // whatever the errcode.
                    if (json.getIntValue("errcode") == 0) {
                        if (json.containsKey("userid")) {
                            String openId = json.getString("userid");
                            // The returned userid replaces the stored temporary open id in
                            // PersistenceData.
                            PersistenceData.getInstance().setTempOpenId(openId);

                        }
                        if (json.containsKey("is_show_types")) {
                            DataManager.getInstance().updateIsShowTypes(json.getJSONArray("is_show_types"));
                        }
                        if(json.containsKey("vip_endtime")){
                            long vipEndTime = json.getLong("vip_endtime");
                            DataManager.getInstance().updateVipEndTime(vipEndTime);
                        }
                    }
                }
                responseCall.onResponse(result);
            }
            @Override
            public void onError(Exception ex) {
                Log.e("jsw", "findUserBack 后端错误 : " + ex.getMessage());
                responseCall.onError(ex);

            }
        });
    }


    @Override
    public void requstPayResult(String orderId, String token) {
        JSONObject json = getPublicArgs();
        json.put("order_id", orderId);
        json.put("token", token);
        json.put("act", "ggpr");

        Log.i("jsw", "调单后续处理 " + json.toJSONString());
        get("?" + AESUtil.EncryptAndAddFlag(json.toJSONString()), new HttpResponseCall() {
            @Override
            public void onResponse(Object result) {
                Log.i("jsw", "验证支付结果 onResponse: " + result);
                if (null == result) {
                    return;
                }

                JSONObject json = JSON.parseObject(result.toString());

                if (json.containsKey("is_show_types")) {
                    DataManager.getInstance().updateIsShowTypes(json.getJSONArray("is_show_types"));
                }

                // Success is judged by the presence of both vip_endtime and status, not by errcode
                // as in the payment flow.
                if (json.containsKey("vip_endtime") && json.containsKey("status")) {
                    long vip_endtime = json.getLong("vip_endtime");
                    Log.i("jsw", "支付成功: " );
                    DataManager.getInstance().updateVipEndTime(json.getLong("vip_endtime"));
                }else{
                    Log.i("jsw", "支付失败: " );
                }
                // Runs for every non-null reply, success or not; a null reply or a network error
                // never sends this notification.
                ReflectionCallUtil.notificationLostOrderCheckOver();
            }
            @Override
            public void onError(Exception ex) {
                Log.i("jsw", "支付失败: network error!!!");
            }
        });
    }

    @Override
    public void add_navigate_click(int to_appid,int navigateType,int show_type) {
        JSONObject json = getPublicArgs();
        json.put("mac",UUtils.getMacAddress());
        json.put("to_appid",to_appid);
        json.put("navigateType",navigateType);
        json.put("show_type",show_type);
        json.put("act","add_navigate_click");
        HttpBase.get("?" + AESUtil.EncryptAndAddFlag(json.toJSONString()), new HttpResponseCall() {
            @Override
            public void onResponse(Object result) {
                Log.d("jsw", "add_navigate_click onResponse: ");
            }

            @Override
            public void onError(Exception ex) {
                //默认不处理
            }
        });
    }


    @Override
    public void onSubGameShow(String sub_game_name) {

        long now = System.currentTimeMillis();
        sub_game_show_time = now;
        this.sub_game_name = sub_game_name;

        sceneTime.put(sub_game_name,now);
    }

    @Override
    public void onSubGameHide(String sub_game_name) {
       // A name never passed to onSubGameShow sends nothing.
       if (!sceneTime.containsKey(sub_game_name)) {
           return;
       }
        long now = System.currentTimeMillis();
        // Integer division truncates; for example, shown at 10000 ms and hidden at 75500 ms gives
        // 65 seconds.
        int stay_second = (int)((now - sceneTime.get(sub_game_name))/1000);
        // The start is reset to now, so a second hide without a new show counts from the previous
        // hide, not from the show.
        sceneTime.put(sub_game_name,now);

        JSONObject json = getPublicArgs();
        json.put("stayorleave_second",stay_second);
        json.put("sub_game_name", sub_game_name);//子游戏编号
        json.put("act", "onhide");
        // aid and is_no_app are what set these sub-game reports apart from the onhide report that
        // onPause sends.
        json.put("aid","733");
        json.put("is_no_app",1);
        HttpBase.get("?" + AESUtil.EncryptAndAddFlag(json.toJSONString()), null);
    }
    @Override
    public void onSubGameHide() {
        long now = System.currentTimeMillis();
        int stay_second = (int)((now - sub_game_show_time)/1000);
        sub_game_show_time = now;

        JSONObject json = getPublicArgs();
        json.put("stayorleave_second",stay_second);
        json.put("sub_game_name", sub_game_name);//子游戏编号
        json.put("act", "onhide");
        json.put("aid","733");
        json.put("is_no_app",1);
        HttpBase.get("?" + AESUtil.EncryptAndAddFlag(json.toJSONString()), null);
    }

    @Override
    public void updateUserInfo(String registration_token) {
        JSONObject json = getPublicArgs();
        json.put("registration_token", registration_token);
        json.put("act", "uui");
        HttpBase.get("?" + AESUtil.EncryptAndAddFlag(json.toJSONString()), null);
    }
    @Override
    public void updateUserInfo(String key,String value) {
        JSONObject json = getPublicArgs();
        // The key is put after the public args, so it can overwrite one of them, for example
        // userid, but not act, which is put afterwards.
        json.put(key, value);
        json.put("act", "uui");
        HttpBase.get("?" + AESUtil.EncryptAndAddFlag(json.toJSONString()), null);
    }

    @Override
    public void requestRedemptionCode(String code,HttpResponseCall responseCall) {
        JSONObject publicArgs = getPublicArgs();
        publicArgs.put("code",code);
        publicArgs.put("act", "use_code2");
        HttpBase.get("?" + AESUtil.EncryptAndAddFlag(publicArgs.toJSONString()), responseCall);
    }
}
