package sk.branovan.tv.interfaces;

/**
 * Quiz Lobby Exit dialog listener
 */

public interface ExitLobbyDialogListener {

    /**
     * Invoked when the "Yes" button is clicked
     *
     * @param quizId
     */
    void onExitLobbyYesButtonClicked(String quizId);

    /**
     * Invoked when the "No" button is clicked
     */
    void onExitLobbyNoButtonClicked();
}
