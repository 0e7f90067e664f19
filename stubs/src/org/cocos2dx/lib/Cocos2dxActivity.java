// Stand-in for the Cocos2d-x engine's activity (the engine is not rebuilt here). There is no
// renderer: the engine's frame is an empty FrameLayout, and the GL thread is one plain thread
// named "GLThread".
package org.cocos2dx.lib;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.widget.FrameLayout;

import com.example.littleGame.BaseActivity;

public class Cocos2dxActivity extends BaseActivity {
    private static Handler glHandler;
    protected FrameLayout mFrameLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFrameLayout = new FrameLayout(this);
        setContentView(mFrameLayout);
    }

    public void runOnGLThread(Runnable runnable) {
        synchronized (Cocos2dxActivity.class) {
            if (glHandler == null) {
                HandlerThread glThread = new HandlerThread("GLThread");
                glThread.start();
                glHandler = new Handler(glThread.getLooper());
            }
        }
        glHandler.post(runnable);
    }
}
