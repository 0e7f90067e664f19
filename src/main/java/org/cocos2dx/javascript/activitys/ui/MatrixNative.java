/*
 * Native-style promo card for another game, added straight into the activity's R.id.main layout.
 * The constructor inflates the card, starts loading its picture, sets the game's name as an
 * endlessly scrolling marquee and reports onAdShow. A tap on the picture opens the market for that
 * game, and either tap removes the card through close.
 */
package org.cocos2dx.javascript.activitys.ui;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.busyvocationlife.busyvocationlife.R;
import com.example.littleGame.model.NavigateData;
import com.example.littleGame.utils.UUtils;
import com.squareup.picasso.Picasso;

import java.lang.ref.WeakReference;

import wendu.dsbridge.ifc.AdStatusListener;

public class MatrixNative implements View.OnClickListener {

    private WeakReference<Activity> weakReference;
    private WeakReference<NavigateData> dataReference;
    private WeakReference<View> mainReference;
    private AdStatusListener mlistener;

    /**
     * Building the object adds the card and reports it as shown.
     */
    public MatrixNative(Activity activity, NavigateData data, AdStatusListener _listener) {
        mlistener = _listener;
        weakReference = new WeakReference<>(activity);
        dataReference = new WeakReference<>(data);
        intiContent();
    }

    /**
     * Unlike MatrixInterstitial, the card is visible at once with no animation, and other ads are
     * not hidden.
     */
    public void intiContent() {
        View viewTemp = LayoutInflater.from(weakReference.get()).inflate(R.layout.matrix_native, weakReference.get().findViewById(R.id.main), false);
        mainReference = new WeakReference<>(viewTemp);
        ((RelativeLayout) weakReference.get().findViewById(R.id.main)).addView(viewTemp);
        View viewTmp = viewTemp.findViewById(R.id.ad_native_close);
        ImageView imageView = viewTemp.findViewById(R.id.ad_native_iamge);
        imageView.setClipToOutline(true);
        String icon_url = dataReference.get().getPic_url();
        // With an empty picture URL the image view keeps whatever the layout gives it, and no load
        // is started.
        if (!TextUtils.isEmpty(icon_url)) {
            Picasso.get().load(icon_url).into(imageView);
        }
        if (mlistener != null) {
            // Fires as soon as the image load has started, without waiting for it to succeed.
            mlistener.onAdShow();
        }
        TextView nameText = viewTemp.findViewById(R.id.ad_native_game_text);
        nameText.setText(dataReference.get().getReal_name());
        nameText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // A limit of -1 repeats the marquee forever.
        nameText.setMarqueeRepeatLimit(-1);//marquee_forever表示循环滚动
        // A marquee only scrolls while its TextView is selected.
        nameText.setSelected(true);
        viewTmp.setOnClickListener(this);
        imageView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ad_native_close) {
            // Clearing the tapped view's listener stops a double tap from closing twice, but the
            // other view keeps its listener.
            v.setOnClickListener(null);
            close();
        } else {
            v.setOnClickListener(null);
            NavigateData data = dataReference.get();
            UUtils.goToMarket(weakReference.get(), data, 5);
            close();
        }
    }

    /**
     * Removes the card on the next pass of the main layout's message queue, then notifies the
     * listener.
     */
    public void close() {
        weakReference.get().findViewById(R.id.main).post(new Runnable() {
            @Override
            public void run() {
                ((ViewGroup) mainReference.get().getParent()).removeView(mainReference.get());
                if (null != mlistener) {
                    mlistener.onAdClose();
                }
            }
        });
    }
}
