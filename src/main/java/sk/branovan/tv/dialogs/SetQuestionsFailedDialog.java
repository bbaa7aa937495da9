/*
 * Reports that a game's questions failed to be set, as a modal dialog whose only exit is the OK
 * button. The invite id is stored in the arguments and read back when the view is built. On OK,
 * the dialog dismisses itself and passes that id to each listener in a static list shared by every
 * instance. Registration lasts until unregisterListener is called.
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
import sk.branovan.tv.interfaces.SetQuestionsFailedDialogListener;

/**
 * Tells the lobby that the game's questions could not be picked or stored; OK hands the invite id
 * to the listeners.
 */
public class SetQuestionsFailedDialog extends DialogFragment {

    /**
     * Static, so listeners registered before the dialog is created still receive its click;
     * copy-on-write allows removal during the loop.
     */
    private static CopyOnWriteArrayList<SetQuestionsFailedDialogListener> registeredListeners = new CopyOnWriteArrayList<>();

    String inviteId;

    /**
     * The id goes through the arguments Bundle, so it is still there after the fragment is
     * recreated.
     */
    public static SetQuestionsFailedDialog newInstance(String inviteId) {
        Bundle arguments = new Bundle();
        arguments.putString("inviteId", inviteId);
        SetQuestionsFailedDialog fragment = new SetQuestionsFailedDialog();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        // With cancel disabled, back presses and outside touches are ignored, so OK is the only
        // way out.
        dialog.setCancelable(false);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_set_questions_failed, container, false);
        ButterKnife.bind(this, view);

        // Read before the button can be clicked, so okButtonOnClick always has the value.
        inviteId = getArguments().getString("inviteId");

        return view;
    }

    public static void registerListener(SetQuestionsFailedDialogListener listener) {
        // The contains check keeps each listener in the list at most once.
        if (!registeredListeners.contains(listener)) {
            registeredListeners.add(listener);
        }
    }

    public static void unregisterListener(SetQuestionsFailedDialogListener listener) {
        registeredListeners.remove(listener);
    }

    @OnClick(R.id.ok_button)
    public void okButtonOnClick() {
        dismiss();
        for (SetQuestionsFailedDialogListener listener : registeredListeners) {
            listener.onSetQuestionsFailedOkButtonClicked(inviteId);
        }
    }
}
