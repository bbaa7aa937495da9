package sk.branovan.tv.interfaces;

/**
 * Quiz Exit Game dialog listener
 */

public interface ExitGameDialogListener {
    /**
     * Invoked when the Yes button is clicked
     */
    void onExitGameYesButtonClicked(String gameId);

    /**
     * Invoked when the No button is clicked
     */
    void onExitGameNoButtonClicked();
}
