package sk.branovan.tv.models;

/**
 * Answer to a question from a poll
 */

public class Answer extends BaseModel {

    /**
     * Gets the option
     * @return the selected option index
     */
    public String getOption_index() {
        return option_index;
    }

    public void setOption_index(String option_index) {
        this.option_index = option_index;
    }

    /**
     * The index is held as text, and the getter and setter pass it through unchanged.
     */
    private String option_index;

}
