package sk.branovan.tv.interfaces;

/**
 * Quiz Invitation Sent dialog listener
 */

public interface InviteSentDialogListener {

    /**
     * Invoked when the OK button is clicked
     */
    void onInviteSentOkButtonClicked();

}
