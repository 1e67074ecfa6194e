// Stand-in for XPopup's CheckView (com.lxj.xpopup.widget), which no registry here serves: a round check box
// that draws a check mark in its colour while selected.
package com.lxj.xpopup.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class CheckView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private int color = Color.WHITE;

    public CheckView(Context context) {
        this(context, null);
    }

    public CheckView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setColor(int color) {
        this.color = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth(), h = getHeight(), stroke = paint.getStrokeWidth();
        paint.setColor(isSelected() ? color : Color.LTGRAY);
        canvas.drawCircle(w / 2, h / 2, Math.min(w, h) / 2 - stroke, paint);
        if (!isSelected()) {
            return;
        }
        path.reset();
        path.moveTo(w * 0.28f, h * 0.52f);
        path.lineTo(w * 0.44f, h * 0.68f);
        path.lineTo(w * 0.74f, h * 0.36f);
        canvas.drawPath(path, paint);
    }
}
