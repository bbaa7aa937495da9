package sk.branovan.tv.interfaces;

/**
 * Lobby Canceled Dialog interface
 */

public interface LobbyCanceledDialogListener {

    /**
     * Invoked when the OK button is clicked
     */
    void onLobbyCanceledOkButtonClicked();

}
