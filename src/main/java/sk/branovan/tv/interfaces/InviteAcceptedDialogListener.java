package sk.branovan.tv.interfaces;

/**
 * Quiz Invitation accpepted dialog listener
 */

public interface InviteAcceptedDialogListener {

    /**
     * Invoked when Cancel button is clicked
     *
     * @param quizId
     */
    void onInviteAcceptedCancelButtonClicked(String quizId);

    /**
     * Invoked when Play button is clicked
     *
     * @param quizId
     */
    void onInviteAcceptedPlayButtonClicked(String quizId);
}
