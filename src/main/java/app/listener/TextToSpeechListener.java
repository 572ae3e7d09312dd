/*
 * Recycler item clicks by position, plus text-to-speech requests that pass only the text.
 */
package app.listener;

public interface TextToSpeechListener {
    void RecyclerItemClick(int position);

    void textToSpeechTask(String text);
}
