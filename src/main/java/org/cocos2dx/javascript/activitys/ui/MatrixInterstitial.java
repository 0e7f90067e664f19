/*
 * In-game interstitial that promotes another game over the activity's R.id.main layout. The
 * constructor builds the overlay at once: other ads are hidden, the layout is added invisible at
 * scale zero, and it only becomes visible and grows in after Picasso loads the banner image. A tap
 * on the image opens the market for the promoted game, and a tap on close dismisses it. Both paths
 * end in close, which shrinks the card, removes it after the animation, notifies the listener and
 * shows the other ads again.
 */
package org.cocos2dx.javascript.activitys.ui;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.busyvocationlife.busyvocationlife.R;
import com.example.littleGame.model.NavigateData;
import com.example.littleGame.utils.UUtils;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.lang.ref.WeakReference;

import org.cocos2dx.javascript.ad.AdSdkInterfaceManager;

import wendu.dsbridge.ifc.AdStatusListener;


public class MatrixInterstitial implements View.OnClickListener {

    /**
     * Weak references keep the overlay from holding the activity, data or views alive, and every
     * method assumes they can still be reached when it runs.
     */
    private WeakReference<Activity> weakReference;
    private WeakReference<NavigateData> dataReference;
    private WeakReference<View> mainReference;
    private WeakReference<View> viewWeakReference;
    private AdStatusListener mlistener;

    /**
     * Building the object is enough to show the ad; there is no separate show call.
     */
    public MatrixInterstitial(Activity activity, NavigateData data, AdStatusListener _listener) {
        mlistener=_listener;
        weakReference = new WeakReference<>(activity);
        dataReference = new WeakReference<>(data);
        intiContent();
    }

    /**
     * Must run on the UI thread, because it inflates and adds views.
     */
    public void intiContent() {
        // Paired with showAll in close, so the other ads come back whichever way the overlay ends.
        AdSdkInterfaceManager.getInstance().hideAll();
        // The parent is passed only so the root gets RelativeLayout params; attach is false
        // because addView below does the attaching.
        View viewTemp = LayoutInflater.from(weakReference.get()).inflate(R.layout.matrix_interstitial, weakReference.get().findViewById(R.id.main), false);
        mainReference = new WeakReference<>(viewTemp);
        viewWeakReference = new WeakReference<View>(viewTemp.findViewById(R.id.ad_interstitial_layout));
        // Starting at scale zero lets showAction(true) grow the card from nothing once the image
        // is ready.
        viewWeakReference.get().setScaleX(0.0f);
        viewWeakReference.get().setScaleY(0.0f);
        ((RelativeLayout) weakReference.get().findViewById(R.id.main)).addView(viewTemp);
        // Stays invisible while the image loads, so a failed load never flashes an empty card.
        viewTemp.setVisibility(View.INVISIBLE);
        viewTemp.findViewById(R.id.ad_insert_close).setOnClickListener(this);
        ImageView icon = viewTemp.findViewById(R.id.ad_insert_image);
        icon.setClipToOutline(true);
        icon.setOnClickListener(this);
        // With an empty banner URL there is nothing to show, so the overlay closes at once.
        if (!TextUtils.isEmpty(dataReference.get().getBanner_cover_url())) {
            Picasso.get().load(dataReference.get().getBanner_cover_url()).into(icon, new Callback() {
                @Override
                public void onSuccess() {
                    viewTemp.setVisibility(View.VISIBLE);
                    // onAdShow only fires after a successful load. On an error or an empty URL,
                    // onAdClose still fires from close without any onAdShow before it.
                    showAction(true);
                    if (null != mlistener){
                        mlistener.onAdShow();
                    }
                }

                @Override
                public void onError(Exception e) {
                    close();
                }
            });
        } else {
            close();
        }
        // Returning true consumes every touch on the overlay, so the game underneath gets no input
        // while it is shown.
        viewTemp.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }


    @Override
    public void onClick(View v) {
        // close() clears both listeners, so a second tap cannot close or open the market twice.
        if (v.getId() == R.id.ad_insert_close) {
            close();
        } else {
            NavigateData data = dataReference.get();
            // The promoted game's data is passed along with the source code 2, which MatrixNative
            // gives as 5.
            UUtils.goToMarket(weakReference.get(), data, 2);
            close();
        }
    }

    /**
     * Unhooks both click targets first, then runs the 200 ms shrink.
     */
    public void close() {
        mainReference.get().findViewById(R.id.ad_insert_close).setOnClickListener(null);
        mainReference.get().findViewById(R.id.ad_insert_image).setOnClickListener(null);
        showAction(false);
        // Waits 300 ms, longer than the 200 ms animation, so the view is removed only after it has
        // finished shrinking.
        weakReference.get().findViewById(R.id.main).postDelayed(new Runnable() {
            @Override
            public void run() {
                ((ViewGroup) mainReference.get().getParent()).removeView(mainReference.get());
                if (null != mlistener){
                    mlistener.onAdClose();
                }
                AdSdkInterfaceManager.getInstance().showAll();
            }
        }, 300);
    }

    /**
     * Scales the card to 1 or 0 on both axes together over 200 ms.
     */
    public void showAction(boolean show) {
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(viewWeakReference.get(), "scaleX", show ? 1 : 0);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(viewWeakReference.get(), "scaleY", show ? 1 : 0);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animatorX, animatorY);
        animatorSet.setDuration(200);
        // Starting through post puts the animation on the view's message queue, so it runs after
        // the view has been attached and laid out.
        viewWeakReference.get().post(new Runnable() {
            @Override
            public void run() {
                animatorSet.start();
            }
        });
    }
}
