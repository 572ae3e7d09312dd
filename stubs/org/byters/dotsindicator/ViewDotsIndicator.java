// Stand-in for the dots indicator's ViewDotsIndicator: draws one dot per page and marks the page a horizontal RecyclerView shows.
package org.byters.dotsindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class ViewDotsIndicator extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float dotRadius = 4 * getResources().getDisplayMetrics().density;
    private int count;
    private int position;

    public ViewDotsIndicator(Context context) { super(context); }

    public ViewDotsIndicator(Context context, AttributeSet attrs) { super(context, attrs); }

    public ViewDotsIndicator(Context context, AttributeSet attrs, int defStyleAttr) { super(context, attrs, defStyleAttr); }

    /** Follows the list: when scrolling stops, the first visible item becomes the marked dot. */
    public void init(RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE && rv.getLayoutManager() instanceof LinearLayoutManager) {
                    int first = ((LinearLayoutManager) rv.getLayoutManager()).findFirstVisibleItemPosition();
                    if (first != RecyclerView.NO_POSITION) updateData(count, first);
                }
            }
        });
    }

    /** Shows count dots with the one at position marked. */
    public void updateData(int count, int position) {
        this.count = Math.max(0, count);
        this.position = position;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = Math.max(getSuggestedMinimumWidth(), (int) (count * dotRadius * 4));
        int h = Math.max(getSuggestedMinimumHeight(), (int) (dotRadius * 4));
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (count == 0) return;
        float step = dotRadius * 4;
        float start = (getWidth() - step * count) / 2f + step / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == position ? Color.DKGRAY : Color.LTGRAY);
            canvas.drawCircle(start + i * step, getHeight() / 2f, dotRadius, paint);
        }
    }
}
