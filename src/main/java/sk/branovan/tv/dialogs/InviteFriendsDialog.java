package sk.branovan.tv.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import sk.branovan.tv.R;
import sk.branovan.tv.fragments.InviteFriendsFragment;
import sk.branovan.tv.interfaces.DismissInviteFriendsDialogListener;

/**
 * Tablet form of InviteFriendsActivity: the same InviteFriendsFragment in a dialog. The fragment
 * comes from a fragment tag, which puts it in the activity's fragment manager under
 * invite_friend_container (FacebookFriendsPageFragment looks it up there).
 */
public class InviteFriendsDialog extends DialogFragment implements DismissInviteFriendsDialogListener {

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_invite_friends, container, false);
        InviteFriendsFragment inviteFriendsFragment = (InviteFriendsFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.invite_friend_container);
        inviteFriendsFragment.setDismissInviteFriendsDialogListener(this);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onDestroyView() {
        // Removes the tag's fragment, or showing the dialog again would add a second fragment
        // with the same id.
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        Fragment inviteFriendsFragment = fragmentManager.findFragmentById(R.id.invite_friend_container);
        if (inviteFriendsFragment != null && !fragmentManager.isDestroyed()) {
            fragmentManager.beginTransaction().remove(inviteFriendsFragment).commitAllowingStateLoss();
        }
        super.onDestroyView();
    }

    @Override
    public void onDialogDismiss() {
        dismiss();
    }
}
