/*
 * Shows a modal yes/no question before a game is left, with the invite id carried in the fragment
 * arguments. Either button dismisses the dialog and then calls every listener in a list shared by
 * all instances. Listeners must be added with registerListener and taken out with
 * unregisterListener, since the static list outlives any single dialog.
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
import sk.branovan.tv.interfaces.ExitGameDialogListener;

/**
 * Modal yes/no confirmation for leaving a running game. Listeners are static, as in
 * ExitLobbyDialog.
 */
public class ExitGameDialog extends DialogFragment {

    /**
     * A copy-on-write list iterates over a snapshot, so a listener may unregister while the click
     * loop runs without breaking it.
     */
    private static CopyOnWriteArrayList<ExitGameDialogListener> registeredListeners = new CopyOnWriteArrayList<>();

    String inviteId;

    /**
     * Putting the id in the arguments Bundle keeps it available when the fragment is recreated.
     */
    public static ExitGameDialog newInstance(String inviteId) {
        Bundle arguments = new Bundle();
        arguments.putString("inviteId", inviteId);
        ExitGameDialog fragment = new ExitGameDialog();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        // Back and outside touches are both disabled, so the dialog can only be closed through one
        // of the two buttons.
        dialog.setCancelable(false);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_exit_game, container, false);
        ButterKnife.bind(this, view);

        // This runs before any click can happen, so both click handlers see the id.
        inviteId = getArguments().getString("inviteId");

        return view;
    }

    public static void registerListener(ExitGameDialogListener listener) {
        // A listener registered twice is stored once, so it gets one call per click.
        if (!registeredListeners.contains(listener)) {
            registeredListeners.add(listener);
        }
    }

    public static void unregisterListener(ExitGameDialogListener listener) {
        registeredListeners.remove(listener);
    }

    @OnClick(R.id.no_button)
    public void noButtonOnClick() {
        dismiss();
        for (ExitGameDialogListener listener : registeredListeners) {
            listener.onExitGameNoButtonClicked();
        }
    }

    @OnClick(R.id.yes_button)
    public void yesButtonOnClick() {
        dismiss();
        for (ExitGameDialogListener listener : registeredListeners) {
            // Only the yes path passes the invite id; the no callback takes no arguments.
            listener.onExitGameYesButtonClicked(inviteId);
        }
    }
}
