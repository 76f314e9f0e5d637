/*
 * Keeps the frames' file paths and the current index, and shows a frame by decoding its file into
 * the ImageView. As the touch listener, it turns horizontal drag into frame steps. setNewData
 * starts again at frame 0, and clearData detaches the listener.
 */
package com.tordalia.app.ui.view;

import android.graphics.BitmapFactory;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.tordalia.app.bean.Vechicle360picModel;

import java.util.ArrayList;
import java.util.List;

/** Turns the car in the ImageView through its downloaded 360° frames as the user drags sideways. */
public class Rotate360Helper implements View.OnTouchListener {
    /** Pixels of drag per frame. */
    static final int STEP = 20;
    private final ImageView imageView;
    private final List<String> paths = new ArrayList<String>();
    private int index;
    private float lastX;

    public Rotate360Helper(List<Vechicle360picModel> data, ImageView imageView) {
        this.imageView = imageView;
        setNewData(data);
    }

    public void setNewData(List<Vechicle360picModel> data) {
        paths.clear();
        for (Vechicle360picModel model : data) {
            paths.add(model.path);
        }
        index = 0;
        imageView.setOnTouchListener(this);
        show();
    }

    public void clearData() {
        paths.clear();
        imageView.setOnTouchListener(null);
    }

    /** The frame shown now. */
    public int getIndex() {
        return index;
    }

    private void show() {
        if (!paths.isEmpty()) {
            imageView.setImageBitmap(BitmapFactory.decodeFile(paths.get(index)));
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            lastX = event.getX();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE && !paths.isEmpty()) {
            // The cast truncates toward zero, so a 45 px drag gives 2 steps and -45 px gives -2.
            // The 5 px left over are carried, because lastX moves by whole steps only.
            int steps = (int) ((event.getX() - lastX) / STEP);
            if (steps != 0) {
                lastX += steps * STEP;
                // Dragging right moves backwards through the frames. Adding size before the second
                // % keeps the result in 0..size-1, so with 36 frames, index 0 and 2 steps gives
                // 34.
                index = ((index - steps) % paths.size() + paths.size()) % paths.size();
                show();
            }
        }
        return true;
    }
}
