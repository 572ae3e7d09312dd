package app.model;

/**
 * One circle of the progress summary. The title is shown as the heading.
 */
public class ProgressItem {

    private String title;
    private int progress;

    public ProgressItem() {
    }

    public String getHeading() { return title; }
    public void setTitle(String title) { this.title = title; }

    public int getProgress() { return progress; }
    public void setProgress(int progress) { this.progress = progress; }
}
