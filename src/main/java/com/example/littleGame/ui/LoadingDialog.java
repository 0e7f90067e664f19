/*
 * Shows a loading overlay inside a given parent, downloads a game package, unzips it under the
 * app's files directory in games/<id>/, then launches the game and removes the overlay. load(...)
 * stores the id, URL and save folder and queues the download; its progress callbacks move the bar,
 * and a non-null result leads to downloadComplete, which runs the unzip. A successful unzip
 * records the URL in PersistenceData, starts the game, deletes the caches folder and stores the
 * game version. doUnzipRunGame does the same from a stream on the calling thread. The isQuit flag,
 * set by quit(), is shared by the animation loop and the unzip callback.
 */
package com.example.littleGame.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.busyvocationlife.busyvocationlife.R;
import com.example.littleGame.BaseActivity;
import com.example.littleGame.game.GameManager;
import com.example.littleGame.game.GameUtil;
import com.example.littleGame.model.DataManager;
import com.example.littleGame.model.PersistenceData;
import com.example.littleGame.utils.Downloader;
import com.example.littleGame.utils.FileInner;
import com.example.littleGame.utils.Unzip;
import com.example.littleGame.utils.ZipUtils;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

import wendu.dsbridge.CompletionHandler;

public class LoadingDialog {

    /**
     * Log tag used by loadFail and unZipFail.
     */
    private final String TAG = "LoadingDialog";

    private View mView;
    /**
     * Held weakly so the overlay does not keep a finished activity alive; every use goes through
     * get().
     */
    private WeakReference<Activity> mContextReference;
    private ProgressBar mBar = null;
    private TextView tx = null;
    private ImageView img = null;
    /**
     * gameid, url and path are set by load(...) before the download starts and are read again by
     * the download and unzip callbacks.
     */
    private String gameid;
    private String url;
    private String path;


    /**
     * The effect image alternates between these two drawables. effectImageIndex starts at -1 so
     * that the first pre-increment yields 0.
     */
    private int[] images = new int[]{R.drawable.loading_icon, R.drawable.loading_effect};
    private int effectImageIndex = -1;


    /**
     * Set by quit(); animation() and the unzip callback check it so they stop once the overlay is
     * closed.
     */
    private boolean isQuit = false;

    /**
     * The container the layout was inflated into; quit() removes all of its children.
     */
    private ViewGroup parent;

    public LoadingDialog(Activity context, ViewGroup view) {
        this.mContextReference = new WeakReference<Activity>(context);
        // With a non-null root, View.inflate attaches the layout to it. That is why initView can
        // find the overlay's views through the activity.
        mView = View.inflate(context, R.layout.dialog_loading, view);
        mView.setVisibility(View.VISIBLE);
        parent = view;

        initView();
    }

    /**
     * 初始化 loading
     */
    private void initView() {

        // Views are looked up through the activity, so the layout must already be attached, which
        // the constructor does before calling this.
        Activity activity = mContextReference.get();
        img = (ImageView) activity.findViewById(R.id.loading_img);
        mBar = (ProgressBar) activity.findViewById(R.id.pb_main_download);
        tx = (TextView) activity.findViewById(R.id.loading_label);
        mBar.setVisibility(View.VISIBLE);
        activity.findViewById(R.id.jind).setVisibility(View.VISIBLE);

        tx.setText(R.string.loadingbar_name);

        // 退出
        View quit = activity.findViewById(R.id.btn_game_panel_quit);

        View layout = activity.findViewById(R.id.lading_view);

        if (quit != null) {
            quit.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    quit();
                }
            });
        }

        if (layout != null) {
            // Returning true consumes every touch on the overlay, so taps do not reach the views
            // underneath it.
            layout.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
        }

        Animation operatingAnim = AnimationUtils.loadAnimation(activity, R.anim.rotate_anim);

        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);
        operatingAnim.setFillAfter(false);
        // 执行前的等待时间
        operatingAnim.setStartOffset(0);
        if (operatingAnim != null) {
            ImageView ani = (ImageView) activity.findViewById(R.id.loading_img_effect);
            if (ani != null) {
                ani.startAnimation(operatingAnim);
            }
        }

        animation();
        ImageView loading_img = activity.findViewById(R.id.loading_img);
        // Moves the loading image 50 px up and back, one second each way, repeating without end.
        TranslateAnimation translate = new TranslateAnimation(0.0f, 0.0f, 0.0f, -50.0f);
        translate.setDuration(1000);
        translate.setRepeatMode(Animation.REVERSE);
        translate.setRepeatCount(Animation.INFINITE);
        translate.setInterpolator(new LinearInterpolator());
        loading_img.setAnimation(translate);

    }

    /**
     * Fades the effect image out over 800 ms; once the fade-out starts, the image is swapped and
     * faded back in, and the end of the fade-in calls this method again, so the cycle never stops
     * on its own: quit() ends it, since the views it animates are gone then.
     */
    private void animation() {
        if (isQuit) {
            return;
        }
        final ImageView img = (ImageView) mContextReference.get().findViewById(R.id.loading_img_effect_ani);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
        alphaAnimation.setFillAfter(true);
        alphaAnimation.setDuration(800);
        img.startAnimation(alphaAnimation);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Wraps the index: -1→0, 0→1, then 1 is reset to -1 so the next increment gives 0
                // again.
                if (effectImageIndex >= 1) {
                    effectImageIndex = -1;
                }
                // Starting the fade-in on the same view replaces the fade-out that has just begun,
                // so each cycle shows the next image fading in.
                img.setImageResource(images[++effectImageIndex]);
                AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
                alphaAnimation.setFillAfter(true);
                alphaAnimation.setDuration(800);
                img.startAnimation(alphaAnimation);
                alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Restarting from the end of the fade-in keeps the cycle going every 800
                        // ms until isQuit is set.
                        animation();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });


    }


    /**
     * gameName is the folder the zip is saved into, and downloadComplete reads the zip from it. id
     * names the games/<id>/ target folder.
     */
    public void load(String gameUrl, String gameName, String id) {
        gameid = id;
        url = gameUrl;
        path = gameName;

        load();
    }

    private void load() {
        CompletionHandler<Object> handler = new CompletionHandler<Object>() {
            @Override
            public void complete(Object retValue) {
                if (retValue != null) {
                    // Stops silently if the activity is gone or finishing. A null reference also
                    // fails the instanceof test.
                    if (!(mContextReference.get() instanceof Activity) || mContextReference.get() == null || mContextReference.get().isFinishing()) {
                        return;
                    }
                    // A non-null result is taken as the zip's file name inside path; a null result
                    // counts as a failed download.
                    downloadComplete(String.valueOf(retValue), gameid);
                } else {
                    loadFail();
                }
            }

            @Override
            public void complete() {
            }

            @Override
            public void setProgressData(Object value) {
                String prog = String.valueOf(value);

                // The progress arrives as any object and is parsed through its string form, then
                // truncated: "45.7" becomes 45. A non-numeric value throws NumberFormatException.
                updateLoadProgress((int) Float.parseFloat(prog));
            }
        };

        Downloader.addLoadTask(path, url, handler, true);
    }

    /**
     * Posted to the UI thread so the bar and label are changed there. At 90 or more, the label
     * switches to the unzipping text.
     */
    private void updateLoadProgress(final int progress) {
        mContextReference.get().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mBar.setProgress(progress);
                if (progress >= 90) {
                    tx.setText(R.string.loadingbar_jieya);
                }
            }
        });
    }

    public void setText(final int strId) {
        tx.setText(strId);
        tx.setVisibility(View.VISIBLE);
    }

    // 下载成功 执行下一步
    private void downloadComplete(final String retValue, final String gameid) {
        // The activity must be a BaseActivity, or this cast throws ClassCastException.
        final GameUtil gameUtil = ((BaseActivity) mContextReference.get()).getGameUtil();
        CompletionHandler<Object> handler = new CompletionHandler<Object>() {
            @Override
            public void complete(Object retValue) {
                // For the unzip task, a non-null value is an error message and null means success.
                if (retValue != null) {
                    unZipFail(String.valueOf(retValue));
                } else {

                    // If the overlay was closed during the unzip, the game is not launched and no
                    // cleanup or version update happens.
                    if (isQuit) {
                        return;
                    }

                    PersistenceData.getInstance().updateQuietDownloadOkList(url);
                    /**
                     * 解压完成 直接打开 游戏
                     */
                    startMiniGame();
                    // 删除zip包
                    String cachePath = gameUtil.getRealFilePath("caches");
                    FileInner.DeleteFile(cachePath);
                    String version = DataManager.getInstance().getVersion(gameid);
                    gameUtil.setGameVersion(gameid, version);
                }
            }

            @Override
            public void complete() {

            }

            @Override
            public void setProgressData(Object value) {

            }
        };

        // The games/<id> directories are created before the unzip so that the destination exists.
        GameManager gameManager = new GameManager(mContextReference.get(), gameid);
        // The zip was saved into the folder that load was given.
        String unzipSavePath = path + "/" + retValue;
        // For example, files dir ".../files" and id "7" give ".../files/games/7/".
        String basePath = mContextReference.get().getFilesDir().getPath() + "/" + "games" + "/" + gameid + "/";
        gameManager.createDirs("games", gameid);
        Unzip zip = new Unzip(handler);
        zip.execute(unzipSavePath, basePath);
    }

    public void showUnziping() {
        tx.setText(R.string.loadingbar_jieya);
    }

    // 解压并打开游戏
    public void doUnzipRunGame(InputStream inputStream, String gameid) {
        // Runs on the caller's thread. On IOException only the stack trace is printed; the game is
        // not started and the overlay stays.
        String basePath = mContextReference.get().getFilesDir().getPath() + "/" + "games" + "/" + gameid + "/";
        GameUtil gameUtil = ((BaseActivity) mContextReference.get()).getGameUtil();
        gameUtil.createDirs("games", gameid);
        try {
            ZipUtils.unZipByStream(inputStream, basePath);

            // 等解压完成之后 然后去开启游戏
            startMiniGame();
            // Hides the overlay at once; startMiniGame also schedules its own quit two seconds
            // later.
            quit();
            String version = DataManager.getInstance().getVersion(gameid);
            gameUtil.setGameVersion(gameid, version);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    private void loadFail() {
        Log.e(TAG, "loadFail : ");

        // The toast is shown only while the activity is not finishing.
        if (!mContextReference.get().isFinishing()) {
            String message0 = mContextReference.get().getResources().getString(R.string.download_fail);
            Toast.makeText(mContextReference.get().getApplicationContext(), message0, Toast.LENGTH_LONG).show();
        }

        Bundle bundle = new Bundle();
        bundle.putString("url", url);
    }

    private void unZipFail(String errorMsg) {
        Log.e(TAG, "unZipFail : " + errorMsg);
    }

    /**
     * Runs on the UI thread: it records the game in history, runs it, then calls quit() from a
     * timer thread after 2000 ms. quit() posts its view changes back to the UI thread.
     */
    private void startMiniGame() {

        mContextReference.get().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameManager gameManager = new GameManager(mContextReference.get(), gameid);
                gameManager.setGameHistory(gameid);
                gameManager.runGame();
                // 开启游戏 2 秒后移除 loading
                final Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // Cancelling lets the timer's thread end after this single run.
                        timer.cancel();
                        quit();
                    }
                }, 2000);
            }
        });
    }

    /**
     * isQuit is set before the activity check, so the animation loop and a pending unzip launch
     * stop even when the activity is gone. Any exception is only printed.
     */
    public void quit() {
        isQuit = true;
        try {
            if (mContextReference.get() == null || mContextReference.get().isFinishing()) {
                return;
            }
            mContextReference.get().runOnUiThread(new Runnable() {
                public void run() {
                    if (mContextReference.get() != null) {
                        View loadingLayer = mContextReference.get().findViewById(R.id.loading_layer);
                        if (loadingLayer != null) {
                            loadingLayer.setVisibility(View.INVISIBLE);
                        }
                    }
                    if (parent != null) {
                        parent.removeAllViews();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 隐藏 操作按钮
     */
    public void hideOprationBtn() {
        // Hides the operation buttons layer if the current layout has one.
        View opartaionLayout = mContextReference.get().findViewById(R.id.oprationLayer);
        if (opartaionLayout != null) {
            opartaionLayout.setVisibility(View.GONE);
        }

    }
}
