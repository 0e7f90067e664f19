// Stand-in for DSBridge-Android's DWebView, as this app's fork offers it. The page script calls
// Java through the JS entry call(name, argsJson); Java answers or calls page handlers by
// evaluating script in the page. Each evaluated script is also logged under the tag "DWebView".
package wendu.dsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class DWebView extends WebView {
    private static final String TAG = "DWebView";
    private final Map<String, Object> javaScriptNamespaceInterfaces = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean backgroundPlay;
    private int callID;

    public DWebView(Context context) {
        super(context);
        init();
    }

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        super.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public String call(String methodName, String argStr) {
                return DWebView.this.call(methodName, argStr);
            }
        }, "_dsbridge");
    }

    /** Keeps the page running while the activity is paused. */
    public void SetBackGroundPlay(boolean play) {
        backgroundPlay = play;
    }

    @Override
    public void onPause() {
        if (!backgroundPlay) {
            super.onPause();
        }
    }

    public void addJavascriptObject(Object object, String namespace) {
        javaScriptNamespaceInterfaces.put(namespace == null ? "" : namespace, object);
    }

    public void callHandler(String method, Object[] args) {
        callHandler(method, args, null);
    }

    /**
     * The handler is ignored, so the page's return value never reaches it. DSBridge instead
     * registers the handler under the callback id to receive the answer.
     */
    public <T> void callHandler(String method, Object[] args, OnReturnValue<T> handler) {
        JSONObject info = new JSONObject();
        try {
            info.put("method", method);
            info.put("callbackId", ++callID);
            info.put("data", new JSONArray(args == null ? Arrays.asList() : Arrays.asList(args)).toString());
        } catch (Exception e) {
            Log.e(TAG, "callHandler: " + method, e);
        }
        // The script is evaluated at once, while DSBridge queues calls until the page's bridge has
        // initialised. Calls made early can therefore run before window._handleMessageFromNative
        // exists.
        evaluate("window._handleMessageFromNative(" + info + ")");
    }

    /**
     * The JS entry: name is "method" or "namespace.method", argStr is
     * {"data": value, "_dscbstub": "callback"}. A method shaped (Object, CompletionHandler) answers
     * through the callback; one shaped (Object) answers in the returned {"code","data"}.
     */
    public String call(String methodName, String argStr) {
        JSONObject ret = new JSONObject();
        try {
            ret.put("code", -1);
            int dot = methodName.lastIndexOf('.');
            String namespace = dot < 0 ? "" : methodName.substring(0, dot);
            String name = methodName.substring(dot + 1);
            // Only objects added through addJavascriptObject are found. DSBridge also registers
            // its own "_dsb" namespace, with methods such as hasNativeMethod and dsinit, which
            // this stub lacks.
            Object jsb = javaScriptNamespaceInterfaces.get(namespace);
            if (jsb == null) {
                return error(ret, "no JavascriptInterface object for namespace \"" + namespace + "\"");
            }
            JSONObject args = new JSONObject(argStr == null || argStr.isEmpty() ? "{}" : argStr);
            Object arg = args.isNull("data") ? null : args.get("data");
            String callback = args.optString("_dscbstub", null);
            Method method = find(jsb.getClass(), name, Object.class, CompletionHandler.class);
            boolean async = method != null;
            if (method == null) method = find(jsb.getClass(), name, Object.class);
            if (method == null || !method.isAnnotationPresent(JavascriptInterface.class)) {
                return error(ret, "no @JavascriptInterface method \"" + methodName + "\"");
            }
            method.setAccessible(true);
            Object value;
            if (async) {
                value = method.invoke(jsb, arg, handler(callback));
            } else {
                value = method.invoke(jsb, arg);
            }
            ret.put("code", 0);
            ret.put("data", value == null ? JSONObject.NULL : value);
        } catch (InvocationTargetException e) {
            Log.e(TAG, "call " + methodName, e.getCause());
            return error(ret, "call " + methodName + " failed: " + e.getCause());
        } catch (Exception e) {
            Log.e(TAG, "call " + methodName, e);
            return error(ret, "call " + methodName + " failed: " + e);
        }
        return ret.toString();
    }

    private static Method find(Class<?> cls, String name, Class<?>... types) {
        try {
            return cls.getMethod(name, types);
        } catch (NoSuchMethodException e) {
            return null;
        }
    }

    private static String error(JSONObject ret, String message) {
        Log.e(TAG, message);
        return ret.toString();
    }

    private CompletionHandler<Object> handler(final String callback) {
        return new CompletionHandler<Object>() {
            @Override
            public void complete(Object retValue) {
                answer(retValue, true);
            }

            @Override
            public void complete() {
                answer(null, true);
            }

            @Override
            public void setProgressData(Object value) {
                answer(value, false);
            }

            private void answer(Object value, boolean complete) {
                if (callback == null) return;
                JSONObject ret = new JSONObject();
                try {
                    ret.put("code", 0);
                    ret.put("data", value == null ? JSONObject.NULL : value);
                } catch (Exception e) {
                    Log.e(TAG, "answer " + callback, e);
                }
                evaluate(callback + "(" + ret + ".data);" + (complete ? "delete window." + callback : ""));
            }
        };
    }

    private void evaluate(final String script) {
        Runnable run = new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, script);
                evaluateJavascript(script, null);
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) run.run();
        else mainHandler.post(run);
    }
}
