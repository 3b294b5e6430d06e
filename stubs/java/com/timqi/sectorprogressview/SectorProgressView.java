// Replacement for SectorProgressView: a view that draws its percent as a filled pie sector over a
// light full circle, with the percent as text in the centre.
package com.timqi.sectorprogressview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class SectorProgressView extends View {
    private final Paint backPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint sectorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float percent;

    public SectorProgressView(Context context) {
        this(context, null);
    }

    /**
     * Only attrs reaches super. Colours are fixed, and XML attributes such as bgColor, fgColor,
     * percent and startAngle are ignored, whereas the real view reads them.
     */
    public SectorProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        backPaint.setColor(Color.rgb(0xE0, 0xE0, 0xE0));
        sectorPaint.setColor(Color.rgb(0xE9, 0x1E, 0x63));
        textPaint.setColor(Color.BLACK);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setPercent(float percent) {
        this.percent = percent;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        if (size <= 0) return;
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2f;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2f;
        oval.set(left, top, left + size, top + size);
        canvas.drawOval(oval, backPaint);
        canvas.drawArc(oval, -90f, percent * 3.6f, true, sectorPaint);
        textPaint.setTextSize(size / 5f);
        float y = oval.centerY() - (textPaint.descent() + textPaint.ascent()) / 2f;
        canvas.drawText(Math.round(percent) + "%", oval.centerX(), y, textPaint);
    }
}
