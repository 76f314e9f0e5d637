/*
 * Holds two values set from outside, the water level and the wave phase, and either setter redraws
 * the view. onDraw clips to the largest centred circle and fills a polygon whose top edge is the
 * wave. It then strokes the rim outside the clip, so the rim is never cut off.
 */
package com.tordalia.app.ui.view.waveview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/** A round gauge filled with water up to a level (0..1), its surface a moving sine wave. */
public class WaveView extends View {
    private final Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint water = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private float waterLevel;
    private float waveShift;

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        border.setStyle(Paint.Style.STROKE);
        border.setStrokeWidth(4);
        border.setColor(0xFF3A8EE6);
        water.setColor(0x883A8EE6);
    }

    public float getWaterLevelRatio() {
        return waterLevel;
    }

    public void setWaterLevelRatio(float level) {
        waterLevel = level;
        invalidate();
    }

    public void setWaveShiftRatio(float shift) {
        waveShift = shift;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight(), r = Math.min(w, h) / 2;
        canvas.save();
        Path clip = new Path();
        clip.addCircle(w / 2, h / 2, r, Path.Direction.CW);
        canvas.clipPath(clip);
        // A level of 0 puts the surface at the bottom and 1 puts it at the top. On a view 200 px
        // high, 0.5 gives y = 100.
        float top = h * (1 - waterLevel);
        path.reset();
        path.moveTo(0, h);
        for (int x = 0; x <= w; x += 4) {
            // x / w runs from 0 to 1 across the view, so exactly one wave fits the width and a
            // shift of 1 brings it back to the start. The amplitude is 4% of the height, which is
            // 8 px at 200.
            path.lineTo(x, top + (float) (h * 0.04 * Math.sin(2 * Math.PI * (x / w + waveShift))));
        }
        path.lineTo(w, h);
        path.close();
        canvas.drawPath(path, water);
        canvas.restore();
        canvas.drawCircle(w / 2, h / 2, r - 2, border);
    }
}
