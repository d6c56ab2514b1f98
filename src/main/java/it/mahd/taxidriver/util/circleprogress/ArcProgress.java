/*
 * Draws a 270-degree light gray track with a green arc over it whose sweep is progress / max of
 * that track; each setter stores its value and calls invalidate, so onDraw repaints with it.
 */
package it.mahd.taxidriver.util.circleprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * An open arc of 270 degrees, filled in proportion to progress / max.
 */
public class ArcProgress extends View {
    private static final float ARC_ANGLE = 270f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int max = 100;
    private int progress;

    public ArcProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMax(int max) {
        // A max of zero or less is ignored, which keeps the division in onDraw off zero.
        if (max > 0) this.max = max;
        invalidate();
    }

    public void setProgress(int progress) {
        // Clamped to 0..max, so 150 with max 100 becomes 100, a full sweep.
        this.progress = Math.max(0, Math.min(progress, max));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is a twelfth of the shorter side, and the oval is inset by a whole stroke so
        // the round caps stay inside the view.
        float stroke = Math.min(getWidth(), getHeight()) / 12f;
        bounds.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // 135 degrees clockwise from three o'clock, so the arc ends at 45 and leaves its 90-degree
        // gap at the bottom.
        float start = 270f - ARC_ANGLE / 2;
        paint.setColor(Color.LTGRAY);
        canvas.drawArc(bounds, start, ARC_ANGLE, false, paint);
        paint.setColor(Color.rgb(0x4C, 0xAF, 0x50));
        // Float math: progress 50 of 100 sweeps 135 degrees.
        canvas.drawArc(bounds, start, ARC_ANGLE * progress / max, false, paint);
    }
}
