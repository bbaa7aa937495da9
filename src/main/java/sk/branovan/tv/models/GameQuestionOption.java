package sk.branovan.tv.models;

/**
 * One answer option of a quiz challenge question.
 */
public class GameQuestionOption {
    private String label;

    public String getLabel() {
        return label;
    }
}
