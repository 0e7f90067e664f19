/*
 * VideoView that tries to draw its video inside a rounded-rectangle clip. The path and an XOR
 * paint are built once in the constructor, and each onDraw clips to that path and clears it with
 * the transparent paint before the video frame is drawn.
 */
package org.cocos2dx.javascript.activitys.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.VideoView;

public class ShapedVideoView extends VideoView {
    private Path shapePath;
    private Paint paint;

    public ShapedVideoView(Context context) {
        super(context);
        init();
    }

    public ShapedVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ShapedVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * All three constructors call this. The path uses the width and height the view has at that
     * moment and a corner radius of 20, and it is not rebuilt later when the size changes.
     */
    private void init() {
        // 创建圆角矩形路径
        shapePath = new Path();

        // Below Lollipop the addRoundRect overload with plain coordinates does not exist, so the
        // path is left empty there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            shapePath.addRoundRect(0,0, getWidth(),getHeight(),20,20,Path.Direction.CW);
        }

        // 创建画笔
        paint = new Paint();
        paint.setColor(Color.TRANSPARENT); // 设置视频背景为透明
        paint.setStyle(Paint.Style.FILL);
        // 设置画笔的绘制模式为异或
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.XOR));
    }

    /**
     * The clip must be set before any drawing, and the transparent fill runs before super so the
     * video is drawn over it.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // 设置视图的裁剪路径
        canvas.clipPath(shapePath);
        // 绘制整个视图的背景为透明
        canvas.drawPaint(paint);
        super.onDraw(canvas);
    }
}
