package sk.branovan.tv.interfaces;

/**
 * Dismiss "Invite Friends" Dialog listener
 */

public interface DismissInviteFriendsDialogListener {
    /**
     * Invoked when the dialog is dismissed by user touching outside the dialog
     */
    void onDialogDismiss();
}
