/*
 * Shows a non-cancelable confirmation that an invitation was sent, displaying the invited user's
 * picture and first name. The user arrives as a serialized TelepatUser argument set by
 * newInstance. The single OK button dismisses the dialog and then calls every listener in a static
 * list shared by all instances. Listeners are added and removed through static methods, so their
 * lifetime is managed by whoever registers them, not by the dialog.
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.concurrent.CopyOnWriteArrayList;

import sk.branovan.tv.R;
import sk.branovan.tv.custom_views.Roboto_Bold_Text_View;
import sk.branovan.tv.interfaces.InviteSentDialogListener;
import sk.branovan.tv.models.TelepatUser;

public class InviteSentDialog extends DialogFragment {

    /**
     * Static copy-on-write list: notification iterates over a snapshot, so listeners may
     * unregister during a callback.
     */
    private static CopyOnWriteArrayList<InviteSentDialogListener> registeredListeners = new CopyOnWriteArrayList<InviteSentDialogListener>();

    @BindView(R.id.image)
    CircleImageView mImage;

    @BindView(R.id.image_description)
    Roboto_Bold_Text_View mImageDescription;

    TelepatUser telepatUser;

    /**
     * The Bundle keeps the user across fragment recreation; onViewCreated reads it back under the
     * same key.
     */
    public static InviteSentDialog newInstance(TelepatUser telepatUser) {
        Bundle args = new Bundle();
        args.putSerializable("telepatUser", telepatUser);

        InviteSentDialog fragment = new InviteSentDialog();
        fragment.setArguments(args);

        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        // Requested before the content view exists, as the window requires; together with the next
        // two lines it leaves the OK button as the only way to close.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_invite_sent, container, false);
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Everything shown comes from this argument; no manager lookup is made, unlike the
        // invite-accepted dialog.
        telepatUser = (TelepatUser) getArguments().getSerializable("telepatUser");

        // The placeholder avatar stays in the circular image view while Picasso fetches the
        // picture asynchronously.
        Picasso.with(getActivity())
                .load(telepatUser.getPicture())
                .placeholder(R.drawable.large_profile_avatar)
                .into(mImage);

        mImageDescription.setText(telepatUser.getFirstName());
    }

    public static void registerListener(InviteSentDialogListener listener) {
        // The contains check before add prevents duplicate registrations, so each listener is
        // called once per click.
        if (!registeredListeners.contains(listener))
            registeredListeners.add(listener);
    }

    public static void unregisterListener(InviteSentDialogListener listener) {
        if (registeredListeners.contains(listener))
            registeredListeners.remove(listener);
    }

    @OnClick(R.id.ok_button)
    public void okButtonOnClick() {
        // The dialog is dismissed first, then each listener is told the OK button was pressed; no
        // data is passed along.
        dismiss();

        for (InviteSentDialogListener listener : registeredListeners) {
            listener.onInviteSentOkButtonClicked();
        }
    }
}
