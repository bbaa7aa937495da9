/*
 * Builds one page of a friend picker: it reads a list of Facebook friends from the fragment
 * arguments and lays each one out as an avatar above a first name, filling fixed-size horizontal
 * rows of seven on tablets or four otherwise. Four lists keep the rows and, by friend position,
 * each friend's cell, avatar and name view. Tapping an avatar calls selectUser, which uses those
 * lists to highlight that cell alone and bold its name. It then arms the send-invite button so
 * that its click passes the chosen friend to the InviteFriendsFragment in the invite container.
 */
package sk.branovan.tv.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import sk.branovan.tv.R;
import sk.branovan.tv.application.BranovanApplication;
import sk.branovan.tv.custom_views.Roboto_Medium_Text_View;
import sk.branovan.tv.custom_views.Roboto_Regular_Text_View;
import sk.branovan.tv.models.FacebookFriend;
import sk.branovan.tv.utils.Utils;

public class FacebookFriendsPageFragment extends BaseFragment {

    /**
     * Vertical container the rows are stacked into, bound by ButterKnife in onCreateView.
     */
    @BindView(R.id.fragment_facebook_friends_page) LinearLayout mFragmentFacebookFriendsPage;

    /**
     * Argument key under which the caller stores the serializable friend list.
     */
    public final static String FACEBOOK_FRIENDS = "facebook_friends";

    /**
     * Row layouts in creation order; row r holds friends r*itemsPerLine up to the next multiple.
     */
    List<LinearLayout> lines = new ArrayList<>();
    /**
     * Cell, avatar and name views indexed by friend position, so index i in each of these three
     * lists belongs to the same friend; selectUser relies on that alignment.
     */
    List<LinearLayout> usersDetails = new ArrayList<>();
    List<CircleImageView> usersImages = new ArrayList<>();
    List<Roboto_Regular_Text_View> usersNames = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_facebook_friends_page, container, false);
        ButterKnife.bind(this, rootView);
        // A recreated view starts its rows and friends afresh.
        lines.clear();
        usersDetails.clear();
        usersImages.clear();
        usersNames.clear();

        final Activity activity = getActivity();
        Bundle args = getArguments();
        // Arguments must be set; a missing or empty list leaves the page with no rows, and the
        // unchecked cast expects a list of FacebookFriend.
        final List<FacebookFriend> users = (List<FacebookFriend>) args.getSerializable(FACEBOOK_FRIENDS);

        // One params object is shared by every row, so all rows get the same fixed width and
        // height.
        LinearLayout.LayoutParams lineLayoutParams = new LinearLayout.LayoutParams(
                activity.getResources().getDimensionPixelSize(R.dimen.fragment_facebook_friends_page_line_width),
                activity.getResources().getDimensionPixelSize(R.dimen.fragment_facebook_friends_page_line_height));

        if(users != null && users.size() > 0) {
            for (int i = 0; i < users.size(); i++) {
                int itemsPerLine;
                // Row capacity depends on device class: seven friends per row on tablets, four
                // otherwise.
                if (BranovanApplication.getInstance().isTablet()) {
                    itemsPerLine = 7;
                } else {
                    itemsPerLine = 4;
                }
                // A new row starts at each multiple of the capacity, e.g. with four per row at i =
                // 0, 4, 8, so the row a friend needs exists before its cell is added below.
                if (i % itemsPerLine == 0) {
                    LinearLayout line = new LinearLayout(activity);
                    line.setLayoutParams(lineLayoutParams);
                    line.setGravity(Gravity.START);
                    line.setOrientation(LinearLayout.HORIZONTAL);
                    mFragmentFacebookFriendsPage.addView(line);
                    lines.add(line);
                }

                final FacebookFriend facebookFriend = users.get(i);

                LinearLayout.LayoutParams userDetailsLayoutParams = new LinearLayout.LayoutParams(
                        activity.getResources().getDimensionPixelSize(R.dimen.fragment_facebook_friends_page_user_details_width),
                        activity.getResources().getDimensionPixelSize(R.dimen.fragment_facebook_friends_page_user_details_height));

                LinearLayout userDetails = new LinearLayout(activity);
                userDetails.setLayoutParams(userDetailsLayoutParams);
                userDetails.setGravity(Gravity.CENTER);
                userDetails.setOrientation(LinearLayout.VERTICAL);

                LinearLayout.LayoutParams userImageLayoutParams = new LinearLayout.LayoutParams(
                        activity.getResources().getDimensionPixelSize(R.dimen.fragment_facebook_friends_page_user_image_weight),
                        activity.getResources().getDimensionPixelSize(R.dimen.fragment_facebook_friends_page_user_image_height));

                userImageLayoutParams.topMargin = activity.getResources().getDimensionPixelSize(R.dimen.fragment_facebook_friends_page_user_image_padding);

                final CircleImageView userImage = new CircleImageView(activity);
                userImage.setLayoutParams(userImageLayoutParams);

                // Picasso loads the avatar asynchronously and shows the default profile drawable
                // until it arrives.
                Picasso.with(activity)
                        .load(facebookFriend.getAvatar())
                        .placeholder(ContextCompat.getDrawable(getActivity(), R.drawable.medium_profile_avatar))
                        .into(userImage);

                // Final copies for the click listener, which needs this friend and this position
                // when tapped.
                final int currentPosition = i;
                final FacebookFriend user = users.get(i);
                userImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // hide keyboard before selecting the friend
                        Utils.getInstance().hideKeyboard(userImage);
                        selectUser(user, currentPosition);
                    }
                });

                LinearLayout.LayoutParams userNameLayoutParams = new LinearLayout.LayoutParams(
                        activity.getResources().getDimensionPixelSize(R.dimen.fragment_facebook_friends_page_user_name_weight),
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                userNameLayoutParams.topMargin = activity.getResources()
                        .getDimensionPixelSize(R.dimen.fragment_facebook_friends_page_user_name_top_margin);

                Roboto_Regular_Text_View userName = new Roboto_Regular_Text_View(activity);
                userName.setLayoutParams(userNameLayoutParams);
                userName.setGravity(Gravity.CENTER);

                // Size is in scaled pixels; one line keeps a long first name from growing the
                // cell.
                userName.setTextSize(12);
                userName.setTextColor(ContextCompat.getColor(getActivity(),
                        R.color.fragment_facebook_friends_page_user_name_text_color));
                userName.setMaxLines(1);
                userName.setText(facebookFriend.getFirstName());

                // Adding to the lists in loop order keeps index i aligned with friend i across
                // usersImages, usersNames and usersDetails.
                userDetails.addView(userImage);
                usersImages.add(userImage);
                userDetails.addView(userName);
                usersNames.add(userName);

                // Integer division already rounds down, so the row is i / itemsPerLine; e.g.
                // friend 9 with four per row lands in row 2, the third row, created at i = 8.
                Double lineIndex = Math.floor(i / itemsPerLine);
                lines.get(lineIndex.intValue()).addView(userDetails);
                usersDetails.add(userDetails);
            }
        }

        return rootView;
    }

    /**
     * Gives the cell at position the selected background and a bold name, and resets every other
     * cell to the empty background and regular font, so only one friend looks selected. It then
     * finds the send-invite button, in the activity on phones or in the parent fragment's view on
     * tablets, gives it the active background and replaces its click listener; each selection
     * overwrites that listener, so the button invites the most recently tapped friend.
     */
    private void selectUser(final FacebookFriend user, int position) {
        for(int i = 0; i < usersDetails.size(); i++) {
            if(i == position) {
                usersDetails.get(i).setBackgroundResource(R.drawable.selected_facebook_friend_background);
                usersNames.get(i).setTypeface(BranovanApplication.ROBOTO_BOLD);
            } else {
                usersDetails.get(i).setBackgroundResource(R.drawable.empty);
                usersNames.get(i).setTypeface(BranovanApplication.ROBOTO_REGULAR);
            }
        }

        // make Send Invite button available
        Roboto_Medium_Text_View sendInviteButton;

        if(!BranovanApplication.getInstance().isTablet()) {
            sendInviteButton = (Roboto_Medium_Text_View) getActivity().findViewById(R.id.send_invite_button);
        } else {
            sendInviteButton = (Roboto_Medium_Text_View) getParentFragment().getView().findViewById(R.id.send_invite_button);
        }
        sendInviteButton.setBackgroundResource(R.drawable.rounded_dark_blue_button);
        // send invite to user
        sendInviteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looks up the InviteFriendsFragment in the invite container at click time and
                // hands it the selected friend.
                InviteFriendsFragment inviteFriendsFragment =
                        (InviteFriendsFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.invite_friend_container);

                inviteFriendsFragment.inviteFacebookFriendToQuizChallenge(user);
            }
        });
    }

}
