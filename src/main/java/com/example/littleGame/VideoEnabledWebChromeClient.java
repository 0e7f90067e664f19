/*
 * Hides the page and shows the video container when the page enters fullscreen, reverses that on
 * exit, and reports each change to an optional callback. A single pending chooser callback is kept
 * between onShowFileChooser and onResult. setContext must be called before the chooser works;
 * without an activity the chooser is declined.
 */
package com.example.littleGame;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Shows the page's fullscreen video in the video layer instead of the page, and serves the page's
 * file chooser through the activity's result.
 */
public class VideoEnabledWebChromeClient extends WebChromeClient {
    public interface ToggledFullscreenCallback {
        void toggledFullscreen(boolean fullscreen);
    }

    static final int FILE_CHOOSER_REQUEST = 4097;

    private final View activityNonVideoView;
    private final ViewGroup activityVideoView;
    private final View loadingView;
    private View videoView;
    /**
     * The WebView's callback, which onHideCustomView must notify so the page itself leaves
     * fullscreen.
     */
    private CustomViewCallback videoViewCallback;
    private ToggledFullscreenCallback toggledFullscreenCallback;
    private Activity activity;
    private ValueCallback<Uri[]> filePathCallback;

    public VideoEnabledWebChromeClient(View activityNonVideoView, ViewGroup activityVideoView, View loadingView, WebView webView) {
        this.activityNonVideoView = activityNonVideoView;
        this.activityVideoView = activityVideoView;
        this.loadingView = loadingView;
    }

    public void setOnToggledFullscreen(ToggledFullscreenCallback callback) {
        toggledFullscreenCallback = callback;
    }

    public void setContext(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        videoView = view;
        videoViewCallback = callback;
        activityNonVideoView.setVisibility(View.INVISIBLE);
        activityVideoView.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        activityVideoView.setVisibility(View.VISIBLE);
        if (toggledFullscreenCallback != null) {
            toggledFullscreenCallback.toggledFullscreen(true);
        }
    }

    @Override
    public void onHideCustomView() {
        // Without a shown video there is nothing to remove, and the fullscreen callback is not
        // told anything.
        if (videoView == null) {
            return;
        }
        activityVideoView.setVisibility(View.INVISIBLE);
        activityVideoView.removeView(videoView);
        activityNonVideoView.setVisibility(View.VISIBLE);
        // Cleared so that a second hide returns early instead of removing the view again.
        videoView = null;
        if (videoViewCallback != null) {
            videoViewCallback.onCustomViewHidden();
        }
        if (toggledFullscreenCallback != null) {
            toggledFullscreenCallback.toggledFullscreen(false);
        }
    }

    @Override
    public View getVideoLoadingProgressView() {
        return loadingView;
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> callback, FileChooserParams params) {
        // Returning false tells the WebView that no chooser was opened, so the page's callback is
        // not kept.
        if (activity == null) {
            return false;
        }
        filePathCallback = callback;
        try {
            activity.startActivityForResult(params.createIntent(), FILE_CHOOSER_REQUEST);
        } catch (ActivityNotFoundException e) {
            // No chooser opened, so the callback is dropped and false is returned in its place.
            filePathCallback = null;
            return false;
        }
        return true;
    }

    /** The chooser's answer, which the activity hands on from onActivityResult. */
    public void onResult(int requestCode, int resultCode, Intent data) {
        // Results for other request codes, such as the image picker's 4098, pass through
        // untouched.
        if (requestCode != FILE_CHOOSER_REQUEST || filePathCallback == null) {
            return;
        }
        // parseResult gives null when the user cancels, so the page is always answered, either
        // with the chosen files or with none.
        filePathCallback.onReceiveValue(FileChooserParams.parseResult(resultCode, data));
        // Cleared so that a repeated result cannot answer the page twice.
        filePathCallback = null;
    }
}
