package app.model;

/**
 * Tag of an option view: the index of its question and the option's value.
 */
public class OptionTag {

    private int questionIndex;
    private String optionValue;

    public OptionTag() {
    }

    public int getQuestionIndex() { return questionIndex; }
    public void setQuestionIndex(int questionIndex) { this.questionIndex = questionIndex; }

    public String getOptionValue() { return optionValue; }
    public void setOptionValue(String optionValue) { this.optionValue = optionValue; }
}
