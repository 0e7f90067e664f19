/*
 * TextView that draws outlined text by stacking two TextViews. A second TextView, built from the
 * same attributes and never added to any parent, follows this view's layout params, text,
 * measurement and bounds by hand. It is drawn first with a black fill-and-stroke paint of width 4,
 * and this view's own text is then drawn on top, so the black shows only as an outline.
 */
package org.cocos2dx.javascript.activitys.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

public class StrokeTextView extends TextView {

    /**
     * Never attached to a view tree, so it only measures, lays out and draws when this class calls
     * it.
     */
    private TextView backGroundText = null ;

    public StrokeTextView(Context context) {
        this(context, null);
    }

    public StrokeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StrokeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Uses the same attributes and style, so both texts have the same size, font and padding.
        backGroundText = new TextView(context, attrs, defStyleAttr);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        backGroundText.setLayoutParams(params);
        super.setLayoutParams(params);
    }

    /**
     * Copies this view's text before measuring, and measures both views with the same specs so
     * their sizes match.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        CharSequence tt = backGroundText.getText();
        if (tt == null || !tt.equals(getText())) {
            backGroundText.setText(getText());
            postInvalidate();
        }
        backGroundText.measure(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Gives the shadow view the same bounds as this view.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        backGroundText.layout(left, top, right, bottom);
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * The stroke style is set again before each draw, then the black copy is drawn first so this
     * view's own text covers its inner part.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        init();
        backGroundText.draw(canvas);
        super.onDraw(canvas);
    }

    /**
     * Applies the outline style and copies this view's gravity, so the two texts stay aligned
     * after a gravity change.
     */
    public void init() {
        TextPaint tp = backGroundText.getPaint();
        tp.setStrokeWidth(4);
        tp.setStyle(Paint.Style.FILL_AND_STROKE);
        backGroundText.setTextColor(Color.parseColor("#000000"));
        backGroundText.setGravity(getGravity());
    }
}
