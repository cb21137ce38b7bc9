package com.example.www.momokaola.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * An on/off switch that shows a bound state; its row decides what a tap does.
 */
public class SwitchButton extends View {

    private boolean mOn;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setChange(boolean on) {
        mOn = on;
        invalidate();
    }

    /**
     * True when it shows off, so a tap asks to turn it on (bind); false when it shows on.
     */
    public boolean status() {
        return !mOn;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        float w = getWidth();
        mRect.set(0, 0, w, h);
        mPaint.setColor(mOn ? Color.rgb(0x4C, 0xAF, 0x50) : Color.rgb(0xBD, 0xBD, 0xBD));
        canvas.drawRoundRect(mRect, h / 2, h / 2, mPaint);
        mPaint.setColor(Color.WHITE);
        canvas.drawCircle(mOn ? w - h / 2 : h / 2, h / 2, h / 2 - 3, mPaint);
    }
}
