package app.model;

/**
 * One point of a progress chart: a label and a score.
 */
public class ScoreItem extends QuizItem {

    private String label;
    private float score;

    public ScoreItem() {
    }

    public ScoreItem(String label, float score) {
        this.label = label;
        this.score = score;
    }

    public String getLabel() { return label; }

    public float getScore() { return score; }
}
