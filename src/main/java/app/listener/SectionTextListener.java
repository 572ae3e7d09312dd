/*
 * The same typed section click as SectionClickListener, plus a text-to-speech request with a
 * language string.
 */
package app.listener;

import android.view.View;

public interface SectionTextListener<T> {
    void onSectionItemClick(View view, int position, T item);

    void textToSpeechTask(String text, String language);
}
