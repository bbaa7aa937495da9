/*
 * Yes/no confirmation dialog for leaving a lobby that reports the choice to listeners held in a
 * static list shared by every instance. newInstance stores an invite id in the arguments,
 * onCreateView reads it back, and a yes tap hands it to each listener. The dialog cannot be
 * cancelled by the back key or by outside taps, so it closes through its buttons.
 */
package sk.branovan.tv.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.concurrent.CopyOnWriteArrayList;

import sk.branovan.tv.R;
import sk.branovan.tv.interfaces.ExitLobbyDialogListener;

public class ExitLobbyDialog extends DialogFragment {

    /**
     * The list is static, so listeners outlive any one dialog and their owners must unregister
     * them. Because the list is copy-on-write, a listener can unregister during the notification
     * loop without disturbing it.
     */
    private static CopyOnWriteArrayList<ExitLobbyDialogListener> registeredListeners = new CopyOnWriteArrayList<>();

    String inviteId;

    public static ExitLobbyDialog newInstance(String inviteId) {
        Bundle arguments = new Bundle();
        arguments.putString("inviteId", inviteId);
        ExitLobbyDialog fragment = new ExitLobbyDialog();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_exit_lobby, container, false);
        ButterKnife.bind(this, view);

        inviteId = getArguments().getString("inviteId");

        return view;
    }

    public static void registerListener(ExitLobbyDialogListener listener) {
        // The contains check stops a listener from being registered twice and so notified twice.
        if (!registeredListeners.contains(listener)) {
            registeredListeners.add(listener);
        }
    }

    public static void unregisterListener(ExitLobbyDialogListener listener) {
        if (registeredListeners.contains(listener)) {
            registeredListeners.remove(listener);
        }
    }

    @OnClick(R.id.no_button)
    public void noButtonOnClick() {
        dismiss();
        for (ExitLobbyDialogListener listener : registeredListeners) {
            listener.onExitLobbyNoButtonClicked();
        }
    }

    @OnClick(R.id.yes_button)
    public void yesButtonOnClick() {
        dismiss();
        for (ExitLobbyDialogListener listener : registeredListeners) {
            // inviteId is null if newInstance was given null.
            listener.onExitLobbyYesButtonClicked(inviteId);
        }
    }
}
