/*
 * Holds static UI helpers: dp/px conversion, and showing the app-matrix drawer on the UI thread,
 * where a Cocos2dxActivity reuses its existing drawer.
 */
package com.example.littleGame.ui;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.example.littleGame.game.GameUtil;
import com.example.littleGame.model.DataManager;
import com.example.littleGame.model.NavigateData;
import com.example.littleGame.ui.view.DrawerMatrixApp;

import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * 介绍：一些关于ui方面的使用
 */

public class UIHelper {
    /**
     * Rounds to the nearest pixel: with density 1.5, 10 dp gives 15 + 0.5 = 15.5, which becomes
     * 15.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * With density 3.0, 31 px gives about 10.33 + 0.5 = 10.83, which becomes 10.
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Static, so the matrix outlives any one activity; a Cocos2dxActivity reuses the one it made.
     */
    static DrawerMatrixApp drawerMatrixApp;

    // Cocos2dxActivity 中复用已有的应用矩阵，其他 activity 每次新建
    public static void ShowDrawerMatrixApp(final Activity activity, final ViewGroup parent) {
        // The work is posted to the UI thread, so callers may call this from any thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!GameUtil.isOnlineVersion()){ //非线上版本不展示应用矩阵
                    return;
                }
               List<NavigateData> navigateDatas = DataManager.getInstance().getRandomAppNavigateList();
                // Shows nothing when there is no navigation list.
                if (navigateDatas == null) {
                    return;
                }

                if (activity instanceof Cocos2dxActivity) {
                    if (drawerMatrixApp == null || drawerMatrixApp.activity != activity) {
                        drawerMatrixApp = new DrawerMatrixApp(activity, parent);
                        drawerMatrixApp.setNavigateDatas(navigateDatas);
                    } else {
                        // Refreshes this activity's matrix in place; the parent passed in on
                        // this call is not used.
                        drawerMatrixApp.update(navigateDatas);
                    }
                } else {
                    // Other activities always get a new drawer, which replaces the static
                    // reference.
                    drawerMatrixApp = new DrawerMatrixApp(activity, parent);
                    drawerMatrixApp.setNavigateDatas(navigateDatas);
                }

            }
        });
    }
}
