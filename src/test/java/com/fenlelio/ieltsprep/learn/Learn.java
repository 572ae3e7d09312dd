package com.fenlelio.ieltsprep.learn;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.ServerRule;
import app.Screens;

import com.fenlelio.ieltsprep.R;
import com.fenlelio.ieltsprep.activity.HomeDetailActivity;

import java.time.Duration;

/** Steps the grammar, vocabulary and quiz tests share. */
final class Learn {

    private Learn() {
    }

    /** Moves a quiz screen's pager to page position and returns that page's card. */
    static View card(FragmentActivity screen, int position) throws InterruptedException {
        ((ViewPager) screen.findViewById(R.id.viewPager)).setCurrentItem(position, false);
        View[] card = new View[1];
        ServerRule.await(() -> {
            layout(screen.getWindow().getDecorView(), 800);
            for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
                if (f.getArguments() != null && f.getArguments().getInt("KEY_FRAGMENT_POSITION", -1) == position) card[0] = f.getView();
            }
            return card[0] != null;
        });
        return card[0];
    }

    /** Taps the view childId of row position of the list listId within container. */
    static void tap(View container, int listId, int position, int childId) throws InterruptedException {
        RecyclerView.ViewHolder[] row = new RecyclerView.ViewHolder[1];
        ServerRule.await(() -> {
            RecyclerView list = container.findViewById(listId);
            layout(list, 4000);
            return (row[0] = list.findViewHolderForAdapterPosition(position)) != null;
        });
        row[0].itemView.findViewById(childId).performClick();
        Screens.idle();
    }

    /** Touches row position of a list, as a finger does (for lists that take touches, not clicks). */
    static void touch(RecyclerView list, int position) {
        layout(list, 4000);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
        Screens.idle();
    }

    /** My bookmarks, from Home's drawer. */
    /** Holds a finger on row position past the long-press time, then lifts it. */
    static void press(RecyclerView list, int position) {
        layout(list, 4000);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() * 2L));
        list.dispatchTouchEvent(MotionEvent.obtain(0, ViewConfiguration.getLongPressTimeout() * 2L, MotionEvent.ACTION_UP, x, y, 0));
        Screens.idle();
    }

    static Activity myBookmarks(Activity home) throws InterruptedException {
        Screens.drawerRow(home, 3);
        return Screens.next(HomeDetailActivity.class);
    }

    private static void layout(View view, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, height);
    }
}
