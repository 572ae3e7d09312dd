/*
 * Generic click callback that passes the clicked view, its position and the typed item.
 */
package app.listener;

import android.view.View;

public interface SectionClickListener<T> {
    void onSectionItemClick(View view, int position, T item);
}
