package com.example.littleGame.ui;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * In a fullscreen window adjustResize does not shrink the page for the soft keyboard; this sizes
 * the content to the visible frame instead. It may be set up before setContentView: the content
 * is looked up on each layout.
 */
public class AndroidBug5497Workaround {
    public static void assistActivity(Activity activity) {
        // The instance lives on through the listener that it registers.
        new AndroidBug5497Workaround(activity);
    }

    private final FrameLayout content;
    private int usableHeightPrevious;

    private AndroidBug5497Workaround(Activity activity) {
        content = activity.findViewById(android.R.id.content);
        content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                resizeChildOfContent();
            }
        });
    }

    private void resizeChildOfContent() {
        // The content's first child is the page; before setContentView there is none yet.
        View child = content.getChildAt(0);
        if (child == null) {
            return;
        }
        Rect visible = new Rect();
        child.getWindowVisibleDisplayFrame(visible);
        int usableHeightNow = visible.bottom - visible.top;
        // An unchanged height is skipped, so requestLayout does not loop through layouts.
        if (usableHeightNow == usableHeightPrevious) {
            return;
        }
        int fullHeight = child.getRootView().getHeight();
        int keyboardHeight = fullHeight - usableHeightNow;
        ViewGroup.LayoutParams params = child.getLayoutParams();
        // A drop of more than a quarter counts as the keyboard. E.g. a 2000 px root with 1100
        // visible leaves 900, which is over 500, so the height becomes 1100.
        params.height = keyboardHeight > fullHeight / 4 ? usableHeightNow : ViewGroup.LayoutParams.MATCH_PARENT;
        child.requestLayout();
        usableHeightPrevious = usableHeightNow;
    }
}
