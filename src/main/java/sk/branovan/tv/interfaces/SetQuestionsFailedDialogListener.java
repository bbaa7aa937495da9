package sk.branovan.tv.interfaces;

/**
 * Set Questions Failed Dialog listener
 */

public interface SetQuestionsFailedDialogListener {

    /**
     * Invoked when the OK button is clicked
     *
     * @param quizId
     */
    void onSetQuestionsFailedOkButtonClicked(String quizId);

}
