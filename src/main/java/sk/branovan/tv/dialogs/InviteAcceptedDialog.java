/*
 * Shows a dialog saying an invitation was accepted, with the other user's picture and first name,
 * a fixed HTML message, and cancel and play buttons. newInstance stores the invite id and a
 * serialized TelepatUser in the fragment arguments. onViewCreated reads them back and resolves the
 * invitation through the QuizzesManager singleton. Either button dismisses the dialog and then
 * notifies every listener in a static list shared by all instances, passing the invitation's id.
 * Listeners are added and removed through static methods, so they outlive any single dialog and
 * are unregistered only by whoever registered them.
 */
package sk.branovan.tv.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.Html;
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
import sk.branovan.tv.custom_views.Roboto_Regular_Text_View;
import sk.branovan.tv.interfaces.InviteAcceptedDialogListener;
import sk.branovan.tv.models.QuizChallengeInvitation;
import sk.branovan.tv.models.TelepatUser;
import sk.branovan.tv.telepat.QuizzesManager;

public class InviteAcceptedDialog extends DialogFragment {

    /**
     * Static, so every instance of this dialog notifies the same set. Copy-on-write means the
     * click loops iterate over a snapshot, so a listener can unregister itself during a callback
     * without disturbing the loop.
     */
    private static CopyOnWriteArrayList<InviteAcceptedDialogListener> registeredListeners = new CopyOnWriteArrayList<InviteAcceptedDialogListener>();

    @BindView(R.id.image)
    CircleImageView mImage;

    @BindView(R.id.image_description)
    Roboto_Bold_Text_View mImageDescription;

    @BindView(R.id.description)
    Roboto_Regular_Text_View mDescription;

    QuizChallengeInvitation invite;

    TelepatUser telepatUser;

    Context mContext;

    /**
     * Values go into the arguments Bundle rather than constructor parameters so they are still
     * there when the framework recreates the fragment; the keys must match those read in
     * onViewCreated.
     */
    public static InviteAcceptedDialog newInstance(String inviteId, TelepatUser telepatUser) {
        Bundle args = new Bundle();
        args.putString("inviteId", inviteId);
        args.putSerializable("telepatUser", telepatUser);

        InviteAcceptedDialog fragment = new InviteAcceptedDialog();
        fragment.setArguments(args);

        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        // The no-title feature has to be requested before the window's content is set, which is
        // why it happens here before any view is inflated.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        // With back and outside touches both disabled, the dialog closes only through the cancel
        // or play button.
        dialog.setCancelable(false);

        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_invite_accepted, container, false);
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        // The invitation is fetched from the manager when the view is created, not carried in the
        // arguments, so it reflects what the manager holds at that moment.
        invite = QuizzesManager.getInstance().getInvitation(getArguments().getString("inviteId"));
        telepatUser = (TelepatUser) getArguments().getSerializable("telepatUser");

        mContext = getActivity();

        // Picasso loads the picture asynchronously; the placeholder avatar is shown until it
        // arrives.
        Picasso.with(mContext)
                .load(telepatUser.getPicture())
                .placeholder(R.drawable.large_profile_avatar)
                .into(mImage);

        mImageDescription.setText(telepatUser.getFirstName());
        // Html.fromHtml turns markup in the string resource into styled text for the description
        // view.
        mDescription.setText(Html.fromHtml(mContext.getResources().getString(R.string.cancel_current_invite)));
    }

    public static void registerListener(InviteAcceptedDialogListener listener) {
        // The contains check keeps a listener from being added twice, which would make it fire
        // twice per click.
        if (!registeredListeners.contains(listener))
            registeredListeners.add(listener);
    }

    public static void unregisterListener(InviteAcceptedDialogListener listener) {
        if (registeredListeners.contains(listener))
            registeredListeners.remove(listener);
    }

    @OnClick(R.id.cancel_button)
    public void cancelButtonOnClick() {
        // The dialog is dismissed first, then listeners are notified; invite is not cleared by
        // dismissing, so its id is still read below.
        dismiss();

        // Every registered listener receives the same invitation id.
        for (InviteAcceptedDialogListener listener : registeredListeners) {
            listener.onInviteAcceptedCancelButtonClicked(invite.getId());
        }
    }

    @OnClick(R.id.play_button)
    public void playButtonOnClick() {
        dismiss();

        for (InviteAcceptedDialogListener listener : registeredListeners) {
            listener.onInviteAcceptedPlayButtonClicked(invite.getId());
        }
    }
}
