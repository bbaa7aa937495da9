/*
 * Shows a non-cancelable notice that a lobby was canceled, with a static layout and a single OK
 * button. Clicking it dismisses the dialog and then notifies each listener in a static list shared
 * by all instances; listeners are added and removed through the static register methods. It takes
 * no arguments and binds no fields, only the click handler.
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
import sk.branovan.tv.interfaces.LobbyCanceledDialogListener;

public class LobbyCanceledDialog extends DialogFragment {

    /**
     * Copy-on-write, so the notification loop iterates over a snapshot and tolerates listeners
     * unregistering themselves.
     */
    private static CopyOnWriteArrayList<LobbyCanceledDialogListener> registeredListeners = new CopyOnWriteArrayList<LobbyCanceledDialogListener>();

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        // With outside touches and back both disabled, the OK button is the only way out.
        dialog.setCancelable(false);

        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_lobby_canceled, container, false);
        // Binding here is needed only to attach the OK button's click handler.
        ButterKnife.bind(this, view);

        return view;
    }

    public static void registerListener(LobbyCanceledDialogListener listener) {
        // The contains check keeps a listener from being registered twice.
        if (!registeredListeners.contains(listener))
            registeredListeners.add(listener);
    }

    public static void unregisterListener(LobbyCanceledDialogListener listener) {
        if (registeredListeners.contains(listener))
            registeredListeners.remove(listener);
    }

    @OnClick(R.id.ok_button)
    public void noButtonOnClick() {
        // The dialog is dismissed before notifying; each listener receives the OK click with no
        // payload.
        dismiss();

        for (LobbyCanceledDialogListener listener : registeredListeners) {
            listener.onLobbyCanceledOkButtonClicked();
        }
    }
}
