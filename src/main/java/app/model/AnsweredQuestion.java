package app.model;

/**
 * One recorded speaking answer: the path of the audio file and the label of its part.
 */
public class AnsweredQuestion {

    private String audioUrl;
    private String partLabel;

    public AnsweredQuestion() {
    }

    public AnsweredQuestion(String audioUrl, String partLabel) {
        this.audioUrl = audioUrl;
        this.partLabel = partLabel;
    }

    public String getAudioUrl() { return audioUrl; }

    public String getPartLabel() { return partLabel; }
}
