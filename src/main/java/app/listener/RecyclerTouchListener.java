/*
 * Turns single taps on RecyclerView rows into OnItemClickListener callbacks without consuming any
 * touch events. A GestureDetector that reports only single-tap-up is fed from
 * onInterceptTouchEvent, and a tap that lands on a child reports that child together with its
 * adapter position.
 */
package app.listener;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {
    GestureDetector gestureDetector;
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    public RecyclerTouchListener(Context context, OnItemClickListener listener) {
        this.listener = listener;
        this.gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        View child = rv.findChildViewUnder(e.getX(), e.getY());
        // Because of short-circuiting, the detector only sees events that land on a child while a
        // listener is set; returning false leaves scrolling and child clicks working, so
        // RecyclerView never routes events to this onTouchEvent.
        if (!(child == null || this.listener == null || !this.gestureDetector.onTouchEvent(e))) {
            this.listener.onItemClick(child, rv.getChildAdapterPosition(child));
        }
        return false;
    }
}
