/*
 * At process start, stores the application context for getContext and hands it to both
 * PersistenceData singletons, the app's and the MAX module's, before any activity runs; then sets
 * up FileDownloader and HttpUtils and runs AllAppTask. getContext returns null until onCreate has
 * run.
 */
package com.example.littleGame;

import android.app.Application;
import android.content.Context;

import com.example.littleGame.model.PersistenceData;
import com.example.littleGame.utils.HttpUtils;
import com.liulishuo.filedownloader.FileDownloader;

import org.cocos2dx.javascript.AllAppTask;

public class MyApplication extends Application {
    private static Context context;

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        PersistenceData.getInstance().setContext(this);
        com.calsanex.libs.maxad.util.PersistenceData.getInstance().setContext(this);
        FileDownloader.setup(this);
        HttpUtils.init();
        AllAppTask.DoAllTask(this, this);
    }
}
