// The host's side of the app under Robolectric, as Android would drive it: it launches
// activities, starts the services the app starts, lets looper time pass, and reports what the
// app shows (scripts evaluated in the page, toasts, dialogs, started activities). It sends the
// bridge calls the page script would send. The console and the tests both drive the app with it.
package com.busyvocationlife.host;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.cocos2dx.javascript.utils.CCJsApi;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import wendu.dsbridge.DWebView;

import static org.robolectric.Shadows.shadowOf;

public class AppDriver {
    /** Log tags whose lines are things the app shows or sends out. */
    static final List<String> SHOWN_TAGS = Arrays.asList("DWebView", "Cocos2dxJavascriptJavaBridge",
            "FirebaseAnalytics", "Singular");
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final Consumer<String> out;
    private int logIndex;
    private int toastCount;
    private int dialogCount;
    private int callbackId;

    public AppDriver(Consumer<String> out) {
        this.out = out;
        logIndex = ShadowLog.getLogs().size();
        // Frames follow the clock, as on a device, so that endless view animations let time pass.
        ShadowChoreographer.setPaused(true);
        installProviders();
    }

    /** Creates the manifest's content providers, as Android does when the process starts. */
    @SuppressWarnings("unchecked")
    private void installProviders() {
        try {
            PackageInfo info = app().getPackageManager().getPackageInfo(app().getPackageName(), PackageManager.GET_PROVIDERS);
            for (ProviderInfo provider : info.providers) {
                // Android creates these before Application.onCreate. Here they are created only
                // when the driver is built, after the application exists.
                Robolectric.buildContentProvider((Class<? extends ContentProvider>) Class.forName(provider.name)).create(provider);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** Launches the manifest's LAUNCHER activity, or the named exported activity, as am start would. */
    public Activity start(String activityName) throws ClassNotFoundException {
        Intent intent;
        if (activityName == null) {
            intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        } else {
            String cls = activityName.contains(".") ? activityName : "com.example.littleGame." + activityName;
            intent = new Intent().setComponent(new ComponentName(app(), cls));
        }
        launch(intent);
        settle();
        return top();
    }

    @SuppressWarnings("unchecked")
    private void launch(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        for (ActivityController<? extends Activity> c : stack) {
            // A running instance of the same class is brought to the front with the new intent,
            // whatever the manifest's launch mode. Android's default standard mode would create a
            // new instance.
            if (c.get().getClass() == cls && !c.get().isFinishing()) {
                stack.remove(c);
                top(previous -> previous.pause().stop());
                stack.add(c);
                c.newIntent(intent).restart().resume();
                return;
            }
        }
        top(previous -> previous.pause().stop());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
        stack.add(controller);
        controller.setup();
        // The page loads, as the web engine would report it.
        DWebView webView = findWebView(controller.get().getWindow().getDecorView());
        if (webView != null && webView.getWebChromeClient() != null) {
            // Progress 100 is reported right after setup, whether or not any page has loaded.
            webView.getWebChromeClient().onProgressChanged(webView, 100);
        }
    }

    private void top(Consumer<ActivityController<? extends Activity>> action) {
        if (!stack.isEmpty()) action.accept(stack.get(stack.size() - 1));
    }

    /** A web page call: name {data}, through the DWebView's JS entry. */
    public String callWeb(String name, String dataJson) {
        DWebView webView = findWebView(top().getWindow().getDecorView());
        String args = "{\"data\":" + (dataJson == null || dataJson.isEmpty() ? "null" : dataJson)
                + ",\"_dscbstub\":\"dscb" + (++callbackId) + "\"}";
        String result = webView.call(name, args);
        settle();
        return result;
    }

    static DWebView findWebView(View view) {
        if (view instanceof DWebView) return (DWebView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                DWebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    public boolean isWebPage() {
        return findWebView(top().getWindow().getDecorView()) != null;
    }

    /**
     * A Cocos page call, as the engine's reflection bridge makes it: a static method of CCJsApi
     * with its String arguments, and an int for a trailing callback number.
     */
    public Object callCocos(String method, String... args) throws Exception {
        for (Method m : CCJsApi.class.getMethods()) {
            if (m.getName().equals(method) && m.getParameterCount() == args.length) {
                Object[] values = new Object[args.length];
                for (int i = 0; i < args.length; i++) {
                    values[i] = m.getParameterTypes()[i] == int.class ? Integer.parseInt(args[i]) : args[i];
                }
                Object result = m.invoke(null, values);
                settle();
                return result;
            }
        }
        throw new NoSuchMethodException(method + " with " + args.length + " arguments");
    }

    public void back() {
        top().onBackPressed();
        settle();
    }

    /** Clicks the view with this resource id in the front window: a showing dialog first. */
    public void click(String idName) {
        int id = app().getResources().getIdentifier(idName, "id", app().getPackageName());
        if (id == 0) id = app().getResources().getIdentifier(idName, "id", "android");
        Dialog dialog = ShadowDialog.getLatestDialog();
        View view = dialog != null && dialog.isShowing() ? dialog.findViewById(id) : null;
        if (view == null) view = top().findViewById(id);
        if (view == null) throw new IllegalArgumentException("no view " + idName + " in the front window");
        view.performClick();
        settle();
    }

    /**
     * Lets time pass: runs the main looper and the GL thread, starts the services the app
     * started and the activities it opened, and reports what the app showed.
     */
    public void settle() {
        for (int i = 0; i < 40; i++) {
            for (Looper looper : ShadowLooper.getAllLoopers()) {
                if ("GLThread".equals(looper.getThread().getName())) shadowOf(looper).idle();
            }
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            startServices();
            try {
                startActivities();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            finishActivities();
            report();
            try {
                Thread.sleep(15);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void startServices() {
        Intent intent;
        while ((intent = shadowOf(app()).getNextStartedService()) != null) {
            try {
                Class<? extends Service> cls = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
                // Each started service is created and given one start command, and it is never
                // stopped or destroyed here.
                Robolectric.buildService(cls, intent).create().startCommand(0, 1);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private void startActivities() throws ClassNotFoundException {
        Intent intent;
        while ((intent = shadowOf(app()).getNextStartedActivity()) != null) {
            out.accept("activity started: " + intent + (intent.getExtras() == null ? "" : " " + intent.getExtras()));
            List<ResolveInfo> found = app().getPackageManager().queryIntentActivities(intent, 0);
            if (intent.getComponent() != null && intent.getComponent().getPackageName().equals(app().getPackageName())) {
                launch(intent);
            } else if (!found.isEmpty()) {
                out.accept("  (handled outside the app)");
            }
        }
    }

    private void finishActivities() {
        while (!stack.isEmpty() && top().isFinishing()) {
            ActivityController<? extends Activity> c = stack.remove(stack.size() - 1);
            out.accept("activity finished: " + c.get().getClass().getSimpleName());
            c.pause().stop().destroy();
            top(next -> next.restart().resume());
        }
    }

    private void report() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        for (; logIndex < logs.size(); logIndex++) {
            ShadowLog.LogItem item = logs.get(logIndex);
            if (SHOWN_TAGS.contains(item.tag)) out.accept(item.tag + ": " + item.msg);
        }
        if (ShadowToast.shownToastCount() != toastCount) {
            toastCount = ShadowToast.shownToastCount();
            out.accept("toast: " + ShadowToast.getTextOfLatestToast());
        }
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (; dialogCount < dialogs.size(); dialogCount++) {
            StringBuilder text = new StringBuilder("dialog:");
            texts(dialogs.get(dialogCount).getWindow().getDecorView(), text);
            out.accept(text.toString());
        }
    }

    private static void texts(View view, StringBuilder text) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            text.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), text);
        }
    }

    public boolean finished() {
        return stack.isEmpty();
    }
}
