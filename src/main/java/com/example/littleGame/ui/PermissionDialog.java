/*
 * Shows a centered modal dialog with a message and yes/no buttons. The caller sets the message,
 * button texts and listeners before showing it, because onCreate reads them once through initData
 * and initEvent. The no button is shown only if a no listener was set by then. Both buttons shrink
 * on press and grow back on release.
 */
package com.example.littleGame.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import com.busyvocationlife.busyvocationlife.R;

import java.lang.ref.WeakReference;

public class PermissionDialog extends Dialog {

    private TextView message;
    private Button yes;
    private Button no;


    private onYesOnClickListener yesOnClickListener;
    private onNoClickListener noOnClickListener;


    private WeakReference<Activity> mContextReference;

    private String messageStr;



    private String yesStr;
    private String noStr;


    private Animation animation;

    private Window window = null;

    private String titleStr;


    public interface onYesOnClickListener {
        public void onYesClick();
    }

    public interface onNoClickListener {
        public void onNoClick();
    }

    /**
     * The context must be an Activity, or this cast throws ClassCastException.
     */
    public PermissionDialog(Context context) {
        super(context, R.style.CustomDialog);
        mContextReference = new WeakReference<>((Activity) context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_permission);
        // Touching outside the dialog does not dismiss it.
        setCanceledOnTouchOutside(false);
        // Order matters: the views must be found before initData and initEvent use them.
        initView();
        initData();
        initEvent();
        windowDeploy();
    }

    private DisplayMetrics getMetrics() {
        DisplayMetrics metrics = new DisplayMetrics();
        mContextReference.get().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }

    /**
     * Rounds to the nearest pixel: with density 2.0, 10.2 dp gives 20.4 + 0.5 = 20.9, which
     * becomes 20.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }


    // 初始化界面控件
    private void initView()
    {
        yes = findViewById(R.id.yes);
        no = findViewById(R.id.no);

        message = findViewById(R.id.tips);
    }


    // 初始化界面数据
    private void initData()
    {
        // Any field left null keeps the text defined in the layout.
        if(messageStr != null) {
            message.setText(messageStr);
        }
        if(yesStr != null) {
            yes.setText(yesStr);
        }
        if(noStr != null) {
            no.setText(noStr);
        }
    }

    // 初始化界面控件的事件
    private void initEvent() {

        // Returning false lets the event go on to the click listener set below.
        yes.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                //获取按钮的动作
                if (event.getAction() == MotionEvent.ACTION_DOWN)//down动作
                {
                    // 获取安卓动画工具类

                    animation = AnimationUtils.loadAnimation(v.getContext(), R.anim.scale_down);
                    // 设置控件按动画移动
                    v.startAnimation(animation);
                }
                if (event.getAction() == MotionEvent.ACTION_UP)//up动作
                {
                    // 设置控件按原设定的动画移动，即回到原来的位置
                    animation = AnimationUtils.loadAnimation(v.getContext(), R.anim.scale_up);
                    v.startAnimation(animation);
                }
                if (event.getAction() == MotionEvent.ACTION_CANCEL)//cancel动作
                {

                }
                return false;

            }

        });

        no.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                //获取按钮的动作
                if (event.getAction() == MotionEvent.ACTION_DOWN)//down动作
                {
                    // 获取安卓动画工具类

                    animation = AnimationUtils.loadAnimation(v.getContext(), R.anim.scale_down);
                    // 设置控件按动画移动
                    v.startAnimation(animation);


                }
                if (event.getAction() == MotionEvent.ACTION_UP)//up动作
                {
                    // 设置控件按原设定的动画移动，即回到原来的位置
                    animation = AnimationUtils.loadAnimation(v.getContext(), R.anim.scale_up);
                    v.startAnimation(animation);
                }
                if (event.getAction() == MotionEvent.ACTION_CANCEL)//cancel动作
                {

                }
                return false;
            }

        });

        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(noOnClickListener != null) {
                    noOnClickListener.onNoClick();
                }
            }
        });

        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(yesOnClickListener != null) {
                    yesOnClickListener.onYesClick();
                }
            }
        });


        // Visibility is decided once, when the dialog is created; setting a no listener later does
        // not show the button.
        if(noOnClickListener != null)
            no.setVisibility(View.VISIBLE);
        else
            no.setVisibility(View.GONE);
    }


    /**
     * 设置Window 布局
     */
    private void windowDeploy() {
        window = getWindow();
        window.setGravity(Gravity.CENTER);
    }



    /**
     * A null text keeps the earlier text, or the layout's if none was set. A null listener makes a
     * click do nothing.
     */
    public void setYesOnClickListener(String text, onYesOnClickListener listener) {
        if(text != null)
        {
            yesStr = text;
        }
        this.yesOnClickListener = listener;
    }

    public void setNoOnClickListener(String text, onNoClickListener listener) {
        if(text != null)
        {
            noStr = text;
        }
        this.noOnClickListener = listener;
    }


    public void setTitle(String text)
    {
        titleStr = text;
    }



    /**
     * Takes effect only if called before the dialog is first created.
     */
    public void setMessage(String message) {
        this.messageStr = message;
    }
}
