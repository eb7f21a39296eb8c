/*
 * Passes every touch that reaches the RecyclerView through a GestureDetector. When the detector
 * reports a finished single tap, onInterceptTouchEvent finds the row under that event and calls
 * onClick. Long presses are handled inside the detector's own callback. onInterceptTouchEvent
 * always returns false, so the list never claims the gesture for itself.
 */
package com.gartevel.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Maps taps and long presses on a RecyclerView to the row under the finger. The touch still goes
 * on to the row's own views.
 */
public class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

    private GestureDetector gestureDetector;
    private ClickListener clickListener;

    public RecyclerTouchListener(Context context, final RecyclerView recyclerView, final ClickListener clickListener) {
        this.clickListener = clickListener;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning true here makes gestureDetector.onTouchEvent report true for the tap's
                // up event. Other events keep the default false, so onClick fires once per tap.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child == null || clickListener == null)
                    return;
                // A row that is being removed, or not yet laid out, has no adapter position and is
                // ignored.
                int position = recyclerView.getChildAdapterPosition(child);
                if (position != RecyclerView.NO_POSITION)
                    clickListener.onLongClick(child, position);
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        if (gestureDetector.onTouchEvent(e) && clickListener != null) {
            View child = rv.findChildViewUnder(e.getX(), e.getY());
            if (child != null) {
                int position = rv.getChildAdapterPosition(child);
                if (position != RecyclerView.NO_POSITION)
                    clickListener.onClick(child, position);
            }
        }
        // Returning false lets the event continue to the row's views and to normal scrolling.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    public interface ClickListener {
        void onClick(View view, int position);

        void onLongClick(View view, int position);
    }
}
