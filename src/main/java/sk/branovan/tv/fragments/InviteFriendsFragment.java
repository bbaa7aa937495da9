/*
 * Lets the user invite a Facebook friend who also has the app to a quiz challenge, and lets a user
 * without a linked Facebook account link one first. After a short delay the view shows one of two
 * screens. The not-linked screen runs a Facebook login, exchanges its token for a Telepat login,
 * and then switches to the linked screen. The linked screen fetches friends from the Graph API,
 * stores them in UserManager and shows them in pages through a ViewPager. An invite, for a chosen
 * friend or a random one, looks up the friend's Telepat user by Facebook id through a channel,
 * then counts pending quizzes in both directions before creating one. On tablet the search field
 * and close button sit in this view and dismissal goes through a listener, while on phone the host
 * activity owns the search icon and is finished directly.
 */
package sk.branovan.tv.fragments;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.viewpagerindicator.CirclePageIndicator;

import io.telepat.sdk.Telepat;
import io.telepat.sdk.models.Channel;
import io.telepat.sdk.models.OnChannelEventListener;
import io.telepat.sdk.models.TelepatBaseModel;
import io.telepat.sdk.models.TelepatRequestListener;
import io.telepat.sdk.networking.responses.TelepatCountCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.RetrofitError;

import sk.branovan.tv.R;
import sk.branovan.tv.activities.InviteFriendsActivity;
import sk.branovan.tv.adapters.FacebookFriendsAdapter;
import sk.branovan.tv.application.BranovanApplication;
import sk.branovan.tv.custom_views.Roboto_Medium_Text_View;
import sk.branovan.tv.custom_views.Roboto_Regular_Edit_Text;
import sk.branovan.tv.custom_views.Roboto_Regular_Text_View;
import sk.branovan.tv.dialogs.InviteSentDialog;
import sk.branovan.tv.interfaces.DismissInviteFriendsDialogListener;
import sk.branovan.tv.interfaces.InviteSentDialogListener;
import sk.branovan.tv.models.FacebookFriend;
import sk.branovan.tv.models.QuizChallengeInvitation;
import sk.branovan.tv.models.TelepatUser;
import sk.branovan.tv.telepat.ShowsManager;
import sk.branovan.tv.utils.Constants;
import sk.branovan.tv.utils.Logger;
import sk.branovan.tv.utils.UserManager;
import sk.branovan.tv.utils.Utils;

/**
 * Contains logic for displaying the Invite Friends Fragment.
 */

public class InviteFriendsFragment extends BaseFragment implements InviteSentDialogListener {

    private static final String TAG = InviteFriendsFragment.class.getSimpleName();

    /**
     * Shown when UserManager reports a Facebook id; setUIFacebookAccountNotLinked hides it again,
     * so exactly one of the two account containers is visible once initializeUI has run.
     */
    @BindView(R.id.facebook_account_linked_container)
    LinearLayout mFacebookAccountLinkedContainer;

    /**
     * Shown instead of the linked container when no Facebook id is stored; its link button starts
     * the Facebook login that may later switch the screen to the linked state.
     */
    @BindView(R.id.facebook_account_not_linked_container)
    LinearLayout mFacebookAccountNotLinkedContainer;

    /**
     * Made visible when the friends request starts and hidden by the found and not-found states,
     * or when the Graph response carries no JSON body.
     */
    @BindView(R.id.progress_bar_container)
    LinearLayout mProgressBarContainer;

    /**
     * Paired with mNoFriendsFoundContainer: setUIFriendsFound and setUINoFriendsFound each show
     * one and hide the other, and the tablet search toggles between them as the filtered count
     * reaches zero or leaves it.
     */
    @BindView(R.id.friends_found_container)
    RelativeLayout mFriendsFoundContainer;

    @BindView(R.id.no_friends_found_container)
    LinearLayout mNoFriendsFoundContainer;

    /**
     * On tablet it shows only the bare number, on phone a sentence built from the friend_found or
     * friends_found resource.
     */
    @BindView(R.id.friends_number)
    Roboto_Regular_Text_View mFriendsNumber;

    @BindView(R.id.view_pager)
    ViewPager mViewPager;

    /**
     * Re-attached to the pager each time a new adapter is set, and visible only when the friends
     * exceed one page.
     */
    @BindView(R.id.view_pager_indicator)
    CirclePageIndicator mViewPagerIndicator;

    /**
     * Its click listener calls inviteFacebookFriendToQuizChallenge with null, which makes that
     * method pick a friend at random.
     */
    @BindView(R.id.random_opponent_button)
    Roboto_Medium_Text_View mRandomOpponentButton;

    @BindView(R.id.link_facebook_account_button)
    Roboto_Medium_Text_View mLinkFacebookAccountButton;

    /**
     * Marked nullable so binding does not fail when the layout lacks it; the code dereferences it
     * only when isTablet is true.
     */
    @Nullable
    @BindView(R.id.invite_friends_search_field)
    Roboto_Regular_Edit_Text searchInput;

    /**
     * Nullable for the same reason as searchInput; its listener is attached only on tablet, where
     * it dismisses through dismissInviteFriendsDialogListener.
     */
    @Nullable
    @BindView(R.id.invite_friends_close_btn)
    ImageView closeInviteFriendsDialogBtn;

    /**
     * Created by setUpFacebookRegisterCallback on the not-linked path; onActivityResult hands
     * every activity result to it so the login callback registered on it can fire.
     */
    private CallbackManager callbackManager;

    /**
     * Receives onDialogDismiss on tablet from the close button and from the invite-sent OK button,
     * so it has to be set through the setter before either can be pressed.
     */
    private DismissInviteFriendsDialogListener dismissInviteFriendsDialogListener;
    public void setDismissInviteFriendsDialogListener(DismissInviteFriendsDialogListener dismissInviteFriendsDialogListener) {
        this.dismissInviteFriendsDialogListener = dismissInviteFriendsDialogListener;
    }

    /**
     * When true, a pending invite for the chosen friend removes that friend from
     * facebookFriendsAvailableForRandom and retries with a new random pick instead of showing a
     * toast.
     */
    private boolean isRandom = false;
    /**
     * Candidates for the random retry; the retry chain ends with the no_user_available toast once
     * this list is empty.
     */
    private List<FacebookFriend> facebookFriendsAvailableForRandom = new ArrayList<>();

    /**
     * Position in facebookFriendsAvailableForRandom that a retry removes; -1 means no friend has
     * been selected yet.
     */
    int currentlyRandomFriendSelectedIndex = -1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching, because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_invite_friends, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binds against getView(), which is the view onCreateView just returned, so every
        // @BindView field is usable from this point on.
        ButterKnife.bind(this, getView());
        // The Facebook SDK is initialized before any Graph request or login in this fragment can
        // run.
        FacebookSdk.sdkInitialize(getActivity());

        // A Handler made on the main thread posts to the UI thread, so initializeUI runs there 200
        // ms later; until then neither account container has been chosen and the views keep their
        // layout state.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                initializeUI();
            }
        }, 200);

        // Both setups do nothing on phone; the tablet-only views they touch are dereferenced only
        // inside their isTablet checks.
        setupSearchField();

        setupCloseInvitesFriendsButton();
    }

    private void setupCloseInvitesFriendsButton() {
        if (BranovanApplication.getInstance().isTablet()) {
            closeInviteFriendsDialogBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeInviteFriends();
                }
            });
        }
    }

    private void setupSearchField() {
        if (BranovanApplication.getInstance().isTablet()) {
            // Each keystroke filters UserManager's complete friend list rather than the pages on
            // screen, so deleting characters widens the result again.
            searchInput.addTextChangedListener(new TextWatcher() {
                // Reused across keystrokes; onTextChanged clears it first, so every change starts
                // from an empty result.
                ArrayList<FacebookFriend> searchedFriends = new ArrayList<>();

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    searchedFriends.clear();
                    for (FacebookFriend friend: UserManager.getInstance().getAllFacebookFriends()) {
                        // Case-insensitive substring match on the first name only, e.g. typing
                        // "an" keeps "Anna" and "Jan" but drops "Eva".
                        if (friend.getFirstName().toLowerCase().contains(s.toString().toLowerCase())) {
                            searchedFriends.add(friend);
                        }
                    }
                    if (searchedFriends.size() == 0) {
                        setUINoFriendsFound();
                    } else {
                        // UserManager regroups the matches into the page lists the pager adapter
                        // takes.
                        setUIFriendsFound(UserManager.getInstance().getFacebookFriends(searchedFriends));
                    }
                    // Runs after setUIFriendsFound, which writes the total count from UserManager,
                    // so it replaces that with the filtered count; e.g. with 12 friends and 3
                    // matches the label shows 3.
                    setFacebookFriendsNumberText(searchedFriends.size());
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }
    }

    private void initializeUI() {
        // The linked state depends only on a stored Facebook id being non-null and non-empty.
        String fid = UserManager.getInstance().getFid();
        if (fid != null && !fid.isEmpty()) {
            setUIFacebookAccountLinked();
        } else {
            setUIFacebookAccountNotLinked();
        }
    }

    private void setUIFacebookAccountNotLinked() {
        mFacebookAccountLinkedContainer.setVisibility(View.GONE);
        // On phone the search icon belongs to the host activity, which this cast requires to be
        // InviteFriendsActivity; it is hidden here because no friend list is shown.
        if (!BranovanApplication.getInstance().isTablet()) {
            ((InviteFriendsActivity) getActivity()).searchIcon.setVisibility(View.GONE);
        }
        mFacebookAccountNotLinkedContainer.setVisibility(View.VISIBLE);

        // Registered before the button can start a login, so the LoginManager result always has a
        // receiver.
        setUpFacebookRegisterCallback();

        mLinkFacebookAccountButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the Facebook login with the permissions from Constants; the outcome comes
                // back through onActivityResult and callbackManager to the callback registered
                // above.
                LoginManager.getInstance().logInWithReadPermissions(getActivity(), Constants.FACEBOOK_PERMISSIONS);
            }
        });
    }

    private void setUIFacebookAccountLinked() {
        mFacebookAccountNotLinkedContainer.setVisibility(View.GONE);
        // On phone the activity's search icon is shown again, since a friend list is about to
        // appear.
        if (!BranovanApplication.getInstance().isTablet()) {
            ((InviteFriendsActivity) getActivity()).searchIcon.setVisibility(View.VISIBLE);
        }
        mFacebookAccountLinkedContainer.setVisibility(View.VISIBLE);
        // The progress bar stays visible until the Graph callback shows friends, shows none, or
        // shows the error toast.
        mProgressBarContainer.setVisibility(View.VISIBLE);
        makeFacebookFriendsRequest();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registration in onResume, so onInviteSentOkButtonClicked is reached only
        // while this fragment is in the foreground.
        InviteSentDialog.unregisterListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        InviteSentDialog.registerListener(this);
    }

    private void makeFacebookFriendsRequest() {
        Bundle params = new Bundle();
        // The /me/friends query is limited by a value from Constants and asks for just three
        // fields: id, installed and first_name.
        params.putString("limit", Constants.FACEBOOK_FRIENDS_LIMIT);
        params.putString("fields", "id,installed,first_name");
        GraphRequest.Callback callback = new GraphRequest.Callback() {
            @Override
            public void onCompleted(GraphResponse response) {
                // getJSONObject gives null when the request produced no JSON body, which the
                // branch below treats as a failure.
                JSONObject responseJSON = response.getJSONObject();
                ArrayList<FacebookFriend> facebookFriends = new ArrayList<FacebookFriend>();
                // A failed request (null body) ends the wait with the error toast.
                if (responseJSON == null) {
                    mProgressBarContainer.setVisibility(View.GONE);
                    Utils.getInstance().showToastFromStringId(R.string.telepat_error);
                } else {
                    JSONArray data;
                    try {
                        // getJSONArray throws JSONException when "data" is absent, and the catch
                        // below only prints the stack trace.
                        data = responseJSON.getJSONArray("data");
                        if (data != null && data.length() > 0) {
                            for (int i = 0; i < data.length(); i++) {
                                JSONObject jsonObject = data.getJSONObject(i);
                                // Only friends whose installed flag is true are kept; getBoolean
                                // throws when the field is absent, which ends the loop in the
                                // catch.
                                if (jsonObject.getBoolean("installed")) {
                                    FacebookFriend facebookFriend = new FacebookFriend();
                                    facebookFriend.setFirstName(jsonObject.getString("first_name"));
                                    facebookFriend.setId(jsonObject.getString("id"));
                                    // The avatar URI is built from the id with the Graph picture
                                    // endpoint and type=large, so listing friends needs no extra
                                    // request per picture.
                                    facebookFriend.setAvatar(Uri.parse("https://graph.facebook.com/" + jsonObject.getString("id") + "/picture?type=large"));
                                    facebookFriends.add(facebookFriend);
                                }
                            }
                        }
                        if (facebookFriends.size() > 0) {
                            // Stored first because the pager pages, the tablet search, the friend
                            // count and the random pick all read the friends back from
                            // UserManager.
                            UserManager.getInstance().setFacebookFriends(facebookFriends);
                            setUIFriendsFound(UserManager.getInstance().getFacebookFriends());
                        } else {
                            setUINoFriendsFound();
                        }
                    } catch (JSONException exception) {
                        exception.printStackTrace();
                    }
                }
            }
        };

        GraphRequest request = new GraphRequest(
                AccessToken.getCurrentAccessToken(),
                "/me/friends",
                params,
                HttpMethod.GET,
                callback
        );
        // The request runs asynchronously, which is why every view change for its result happens
        // inside onCompleted.
        request.executeAsync();
    }

    public void setUINoFriendsFound() {
        // Called when user has no friends available to play with.

        mProgressBarContainer.setVisibility(View.GONE);
        // The tablet search also calls this when no first name matches; it hides the pages but
        // leaves the pager adapter as it was.
        mFriendsFoundContainer.setVisibility(View.GONE);
        mNoFriendsFoundContainer.setVisibility(View.VISIBLE);
    }

    public void setUIFriendsFound(List<List<FacebookFriend>> facebookFriends) {
        // Called when user has at least one friend available to play with.

        mProgressBarContainer.setVisibility(View.GONE);
        mNoFriendsFoundContainer.setVisibility(View.GONE);
        mFriendsFoundContainer.setVisibility(View.VISIBLE);

        // The count comes from UserManager's full stored list even when facebookFriends holds only
        // search matches, and the search overwrites the label right after.
        final int facebookFriendsNumber = UserManager.getInstance().getFacebookFriendsNumber();
        setFacebookFriendsNumberText(facebookFriendsNumber);

        // A new adapter is made on each call: on tablet the pages are child fragments of this
        // fragment, on phone they go to the activity's fragment manager.
        PagerAdapter viewPagerAdapter = new FacebookFriendsAdapter((BranovanApplication.getInstance().isTablet()? getChildFragmentManager() : getActivity().getSupportFragmentManager()), facebookFriends);
        mViewPager.setAdapter(viewPagerAdapter);
        mViewPagerIndicator.setViewPager(mViewPager);
        // The indicator is shown only when the count exceeds one page; with a page size of 6, for
        // example, 7 friends show it and 6 hide it.
        if (facebookFriendsNumber > Constants.FACEBOOK_FRIENDS_PAGE_SIZE) {
            mViewPagerIndicator.setVisibility(View.VISIBLE);
        } else {
            mViewPagerIndicator.setVisibility(View.GONE);
        }

        // Set again on every found state; setOnClickListener keeps only the latest listener, so
        // repeated calls do not stack clicks.
        mRandomOpponentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inviteFacebookFriendToQuizChallenge(null);
            }
        });
    }

    public void setFacebookFriendsNumberText(int facebookFriendsNumber) {
        // Exactly 1 uses the singular resource, and any other number, 0 included, fills
        // friends_found with the number as text.
        String friendsFoundText = facebookFriendsNumber == 1 ?
                getResources().getString(R.string.friend_found) :
                String.format(getResources().getString(R.string.friends_found), String.valueOf(facebookFriendsNumber));
        // On tablet only the number is shown, e.g. "3" instead of the formatted sentence.
        mFriendsNumber.setText(BranovanApplication.getInstance().isTablet()?
                String.valueOf(facebookFriendsNumber) : friendsFoundText);
    }

    /**
     * Channel of the latest fid lookup; inviteFacebookFriendToQuizChallenge writes it and
     * onSubscribeComplete reads it, so starting a second invite before the first completes
     * replaces the channel whose objects are read.
     */
    private Channel fidSearchChannel;

    /**
     * Returns nothing; the result arrives later in fidSearchChannelEventListener as either a toast
     * or a newly created invite.
     */
    public void inviteFacebookFriendToQuizChallenge(FacebookFriend facebookFriend) {
        if (facebookFriend == null) {
            // A null friend means a random pick: randomWithRange is asked for a position between 0
            // and the stored count minus one (bounds 0 and 4 for five friends), which indexes
            // getAllFacebookFriends.
            int randomPosition = Utils.getInstance().randomWithRange(0, UserManager.getInstance().getFacebookFriendsNumber() - 1 );
            facebookFriend = UserManager.getInstance().getAllFacebookFriends().get(randomPosition);
        }
        // Without Telepat contexts the call does nothing, since the later quiz counts look their
        // context up in that map by show edition id.
        if (Telepat.getInstance().getContexts() != null) {
            HashMap<String, Object> filters = new HashMap<>();
            List<Map<String, Object>> optionsFilters = new ArrayList<>();
            Map<String, Object> firstOption = new HashMap<>();
            Map<String, Object> filter = new HashMap<>();
            // The filter takes the shape {"and":[{"is":{"fid":id}}]}, one condition matching user
            // objects whose fid equals the friend's Facebook id.
            filter.put("fid", facebookFriend.getId());
            firstOption.put("is", filter);

            optionsFilters.add(firstOption);
            filters.put("and", optionsFilters);

            fidSearchChannel = new Channel.Builder()
                    .setChannelEventListener(fidSearchChannelEventListener)
                    .setModelName("user")
                    .setObjectType(TelepatUser.class)
                    .setFilters(filters)
                    .build();

            // Cached objects for this subscription are deleted first, so the results read in
            // onSubscribeComplete come only from this fetch and not from an earlier lookup with
            // the same filter.
            Telepat.getInstance().getDBInstance().deleteChannelObjects(fidSearchChannel.getSubscriptionIdentifier());
            // Fetches the current state starting at offset 0 with 10 objects, of which only the
            // first is used.
            fidSearchChannel.getCurrentState(0, 10);
        }
    }

    /**
     * Of its callbacks only onSubscribeComplete acts; the other channel events are ignored.
     */
    private OnChannelEventListener fidSearchChannelEventListener = new OnChannelEventListener() {
        @Override
        public void onObjectAdded(TelepatBaseModel model) {

        }

        @Override
        public void onObjectCreateSuccess(TelepatBaseModel model) {}

        @Override
        public void onObjectRemoved(TelepatBaseModel model, String objectId) {

        }

        @Override
        public void onObjectModified(TelepatBaseModel model, String propertyName, String newValue) {

        }

        @Override
        public void onError(Integer statusCode, String message) {

        }

        @Override
        public void onSubscribeComplete() {
            Logger.getInstance().debug("-!- invites debugging - fid search subscribe complete");

            List<TelepatBaseModel> results = fidSearchChannel.getChannelObjects();
            // An empty result means no Telepat user carries this Facebook id, and the else branch
            // reports it with the uninstalled toast.
            if (results.size() > 0) {
                Logger.getInstance().debug("-!- invites debugging - creating new invite");

                // The first match is taken as the friend's Telepat user and captured as final for
                // all nested count callbacks.
                final TelepatUser foundUser = (TelepatUser) results.get(0);
                //check whether there's an existing invite

                HashMap<String, Object> filters = new HashMap<>();
                // Outgoing check: sender is the current user, receiver is the found user and state
                // is "invited", with all three joined under "and".
                List<Map<String, Object>> optionsFilters = new ArrayList<>();
                Map<String, Object> firstOption = new HashMap<>();
                Map<String, Object> firstFilter = new HashMap<>();
                firstFilter.put("sender_id", UserManager.getInstance().getId());
                firstOption.put("is", firstFilter);
                Map<String, Object> secondOption = new HashMap<>();
                Map<String, Object> secondFilter = new HashMap<>();
                secondFilter.put("receiver_id", foundUser.getId());
                secondOption.put("is", secondFilter);
                Map<String, Object> thirdOption = new HashMap<>();
                Map<String, Object> thirdFilter = new HashMap<>();
                thirdFilter.put("state", "invited");
                thirdOption.put("is", thirdFilter);

                optionsFilters.add(firstOption);
                optionsFilters.add(secondOption);
                optionsFilters.add(thirdOption);
                filters.put("and", optionsFilters);

                // Kept in a final local so the retry after a token refresh can resend the same
                // filter from inside the callback.
                final HashMap<String, Object> outgoingFilters = filters;
                // Counts quiz objects in the context of the current show edition, and only the
                // returned number decides what happens next.
                Telepat.getInstance().count(Telepat.getInstance().getContexts().get(ShowsManager.getInstance().getCurrentEdition().getShowEdition().getId()), "quizzes", null, null, null, null, filters, null, null, new TelepatCountCallback() {
                    @Override
                    public void onSuccess(int number, Double aggregationResult) {
                        Logger.getInstance().debug("Invites number: ", String.valueOf(number));
                        // A positive count means the current user already has a pending invite out
                        // to this friend.
                        if (number > 0) {
                            //there's an existing invite
                            if (isRandom) {
                                //select another user
                                facebookFriendsAvailableForRandom.remove(currentlyRandomFriendSelectedIndex);
                                if (facebookFriendsAvailableForRandom.size() > 0) {
                                    inviteFacebookFriendToQuizChallenge(null);
                                } else {
                                    Utils.getInstance().showToastFromStringId(R.string.no_user_available);
                                }
                            } else {
                                Utils.getInstance().showToastFromStringId(R.string.user_already_has_invite);
                            }
                        } else {
                            //check whether the user has an invite sent from the other user

                            HashMap<String, Object> filters = new HashMap<>();
                            // The incoming check mirrors the outgoing one with sender and receiver
                            // swapped, so an invite is created only when neither direction has one
                            // pending.
                            List<Map<String, Object>> optionsFilters = new ArrayList<>();
                            Map<String, Object> firstOption = new HashMap<>();
                            Map<String, Object> firstFilter = new HashMap<>();
                            firstFilter.put("receiver_id", UserManager.getInstance().getId());
                            firstOption.put("is", firstFilter);
                            Map<String, Object> secondOption = new HashMap<>();
                            Map<String, Object> secondFilter = new HashMap<>();
                            secondFilter.put("sender_id", foundUser.getId());
                            secondOption.put("is", secondFilter);
                            Map<String, Object> thirdOption = new HashMap<>();
                            Map<String, Object> thirdFilter = new HashMap<>();
                            thirdFilter.put("state", "invited");
                            thirdOption.put("is", thirdFilter);

                            optionsFilters.add(firstOption);
                            optionsFilters.add(secondOption);
                            optionsFilters.add(thirdOption);
                            filters.put("and", optionsFilters);

                            // Final copy of the incoming filter for the refresh-and-retry path
                            // below.
                            final HashMap<String, Object> incomingFilters = filters;
                            Telepat.getInstance().count(Telepat.getInstance().getContexts().get(ShowsManager.getInstance().getCurrentEdition().getShowEdition().getId()), "quizzes", null, null, null, null, filters, null, null, new TelepatCountCallback() {
                                @Override
                                public void onSuccess(int number, Double aggregationResult) {
                                    Logger.getInstance().debug("Invites number: ", String.valueOf(number));
                                    // A positive count here means the friend has already invited
                                    // the current user.
                                    if (number > 0) {
                                        //there's an existing invite
                                        if (isRandom) {
                                            //select another user
                                            facebookFriendsAvailableForRandom.remove(currentlyRandomFriendSelectedIndex);
                                            if (facebookFriendsAvailableForRandom.size() > 0) {
                                                inviteFacebookFriendToQuizChallenge(null);
                                            } else {
                                                Utils.getInstance().showToastFromStringId(R.string.no_user_available);
                                            }
                                        } else {
                                            Utils.getInstance().showToastFromStringId(R.string.user_already_has_pending_invite);
                                        }
                                    } else if (isAdded()) {
                                        // Neither direction has a pending invite, so the invite is
                                        // created through the activity's fragment manager, unless
                                        // the screen has been left meanwhile.
                                        QuizChallengeInvitation.createNewInvite(foundUser, getActivity().getSupportFragmentManager());
                                    }
                                }

                                @Override
                                public void onFailure(RetrofitError error) {
                                    Logger.getInstance().error("InviteFriendsActivity - count invites error receiver", error.toString());
                                    // Only a 400 or 401 response triggers a token refresh and one
                                    // retry of this count; any other failure stops after the log
                                    // line.
                                    if (error.getResponse() != null && (error.getResponse().getStatus() == 400 || error.getResponse().getStatus() == 401)) {
                                        Telepat.getInstance().refreshToken(new TelepatRequestListener() {
                                            @Override
                                            public void onSuccess() {
                                                // The retry reuses incomingFilters, and its own
                                                // failure is only logged, so each count is retried
                                                // at most once.
                                                Telepat.getInstance().count(Telepat.getInstance().getContexts().get(ShowsManager.getInstance().getCurrentEdition().getShowEdition().getId()), "quizzes", null, null, null, null, incomingFilters, null, null, new TelepatCountCallback() {
                                                    @Override
                                                    public void onSuccess(int number, Double aggregationResult) {
                                                        Logger.getInstance().debug("Invites number (after refresh token): ", String.valueOf(number));
                                                        if (number > 0) {
                                                            //there's an existing invite
                                                            if (isRandom) {
                                                                //select another user
                                                                facebookFriendsAvailableForRandom.remove(currentlyRandomFriendSelectedIndex);
                                                                if (facebookFriendsAvailableForRandom.size() > 0) {
                                                                    inviteFacebookFriendToQuizChallenge(null);
                                                                } else {
                                                                    Utils.getInstance().showToastFromStringId(R.string.no_user_available);
                                                                }
                                                            } else {
                                                                Utils.getInstance().showToastFromStringId(R.string.user_already_has_pending_invite);
                                                            }
                                                        } else if (isAdded()) {
                                                            // The same isAdded guard as the first attempt, since
                                                            // getActivity would return null once the fragment is
                                                            // detached.
                                                            QuizChallengeInvitation.createNewInvite(foundUser, getActivity().getSupportFragmentManager());
                                                        }
                                                    }

                                                    @Override
                                                    public void onFailure(RetrofitError error) {
                                                        Logger.getInstance().error("InviteFriendsActivity - count invites error receiver", error.toString());
                                                    }
                                                });
                                            }

                                            @Override
                                            public void onError(RetrofitError error) {
                                            }
                                        });
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailure(RetrofitError error) {
                        Logger.getInstance().error("InviteFriendsActivity - count invites error sender", error.toString());
                        // The outgoing count follows the same rule: only 400 or 401 lead to a
                        // token refresh and a retry with outgoingFilters.
                        if (error.getResponse() != null && (error.getResponse().getStatus() == 400 || error.getResponse().getStatus() == 401)) {
                            Telepat.getInstance().refreshToken(new TelepatRequestListener() {
                                @Override
                                public void onSuccess() {
                                    // On a zero result this retry of the outgoing count continues
                                    // into the same incoming check as the first attempt, including
                                    // that check's own refresh-and-retry.
                                    Telepat.getInstance().count(Telepat.getInstance().getContexts().get(ShowsManager.getInstance().getCurrentEdition().getShowEdition().getId()), "quizzes", null, null, null, null, outgoingFilters, null, null, new TelepatCountCallback() {
                                        @Override
                                        public void onSuccess(int number, Double aggregationResult) {
                                            Logger.getInstance().debug("Invites number: ", String.valueOf(number));
                                            if (number > 0) {
                                                //there's an existing invite
                                                if (isRandom) {
                                                    //select another user
                                                    facebookFriendsAvailableForRandom.remove(currentlyRandomFriendSelectedIndex);
                                                    if (facebookFriendsAvailableForRandom.size() > 0) {
                                                        inviteFacebookFriendToQuizChallenge(null);
                                                    } else {
                                                        Utils.getInstance().showToastFromStringId(R.string.no_user_available);
                                                    }
                                                } else {
                                                    Utils.getInstance().showToastFromStringId(R.string.user_already_has_invite);
                                                }
                                            } else {
                                                //check whether the user has an invite sent from the other user

                                                HashMap<String, Object> filters = new HashMap<>();
                                                // The incoming filter is rebuilt inside this retry
                                                // path with the same three conditions as before.
                                                List<Map<String, Object>> optionsFilters = new ArrayList<>();
                                                Map<String, Object> firstOption = new HashMap<>();
                                                Map<String, Object> firstFilter = new HashMap<>();
                                                firstFilter.put("receiver_id", UserManager.getInstance().getId());
                                                firstOption.put("is", firstFilter);
                                                Map<String, Object> secondOption = new HashMap<>();
                                                Map<String, Object> secondFilter = new HashMap<>();
                                                secondFilter.put("sender_id", foundUser.getId());
                                                secondOption.put("is", secondFilter);
                                                Map<String, Object> thirdOption = new HashMap<>();
                                                Map<String, Object> thirdFilter = new HashMap<>();
                                                thirdFilter.put("state", "invited");
                                                thirdOption.put("is", thirdFilter);

                                                optionsFilters.add(firstOption);
                                                optionsFilters.add(secondOption);
                                                optionsFilters.add(thirdOption);
                                                filters.put("and", optionsFilters);

                                                final HashMap<String, Object> incomingFilters = filters;
                                                Telepat.getInstance().count(Telepat.getInstance().getContexts().get(ShowsManager.getInstance().getCurrentEdition().getShowEdition().getId()), "quizzes", null, null, null, null, filters, null, null, new TelepatCountCallback() {
                                                    @Override
                                                    public void onSuccess(int number, Double aggregationResult) {
                                                        Logger.getInstance().debug("Invites number: ", String.valueOf(number));
                                                        if (number > 0) {
                                                            //there's an existing invite
                                                            if (isRandom) {
                                                                //select another user
                                                                facebookFriendsAvailableForRandom.remove(currentlyRandomFriendSelectedIndex);
                                                                if (facebookFriendsAvailableForRandom.size() > 0) {
                                                                    inviteFacebookFriendToQuizChallenge(null);
                                                                } else {
                                                                    Utils.getInstance().showToastFromStringId(R.string.no_user_available);
                                                                }
                                                            } else {
                                                                Utils.getInstance().showToastFromStringId(R.string.user_already_has_pending_invite);
                                                            }
                                                        } else if (isAdded()) {
                                                            QuizChallengeInvitation.createNewInvite(foundUser, getActivity().getSupportFragmentManager());
                                                        }
                                                    }

                                                    @Override
                                                    public void onFailure(RetrofitError error) {
                                                        Logger.getInstance().error("InviteFriendsActivity - count invites error receiver", error.toString());
                                                        // A second refresh-and-retry that repeats only the
                                                        // incoming count, not the outgoing one that already
                                                        // succeeded.
                                                        if (error.getResponse() != null && (error.getResponse().getStatus() == 400 || error.getResponse().getStatus() == 401)) {
                                                            Telepat.getInstance().refreshToken(new TelepatRequestListener() {
                                                                @Override
                                                                public void onSuccess() {
                                                                    Telepat.getInstance().count(Telepat.getInstance().getContexts().get(ShowsManager.getInstance().getCurrentEdition().getShowEdition().getId()), "quizzes", null, null, null, null, incomingFilters, null, null, new TelepatCountCallback() {
                                                                        @Override
                                                                        public void onSuccess(int number, Double aggregationResult) {
                                                                            Logger.getInstance().debug("Invites number (after refresh token): ", String.valueOf(number));
                                                                            if (number > 0) {
                                                                                //there's an existing invite
                                                                                if (isRandom) {
                                                                                    //select another user
                                                                                    facebookFriendsAvailableForRandom.remove(currentlyRandomFriendSelectedIndex);
                                                                                    if (facebookFriendsAvailableForRandom.size() > 0) {
                                                                                        inviteFacebookFriendToQuizChallenge(null);
                                                                                    } else {
                                                                                        Utils.getInstance().showToastFromStringId(R.string.no_user_available);
                                                                                    }
                                                                                } else {
                                                                                    Utils.getInstance().showToastFromStringId(R.string.user_already_has_pending_invite);
                                                                                }
                                                                            } else if (isAdded()) {
                                                                                QuizChallengeInvitation.createNewInvite(foundUser, getActivity().getSupportFragmentManager());
                                                                            }
                                                                        }

                                                                        @Override
                                                                        public void onFailure(RetrofitError error) {
                                                                            Logger.getInstance().error("InviteFriendsActivity - count invites error receiver", error.toString());
                                                                        }
                                                                    });
                                                                }

                                                                @Override
                                                                public void onError(RetrofitError error) {
                                                                }
                                                            });
                                                        }
                                                    }
                                                });
                                            }
                                        }

                                        @Override
                                        public void onFailure(RetrofitError error) {
                                            Logger.getInstance().error("InviteFriendsActivity - count invites error sender", error.toString());
                                        }
                                    });
                                }

                                @Override
                                public void onError(RetrofitError error) {
                                }
                            });
                        }
                    }
                });
            } else {
                // Shown when the fid lookup found no Telepat user for the friend's Facebook id.
                Utils.getInstance().showToastFromStringId(R.string.the_user_has_uninstalled_the_app);
            }
        }
    };

    private void setUpFacebookRegisterCallback() {
        FacebookSdk.sdkInitialize(getActivity());
        // A fresh CallbackManager is made each time the not-linked screen is set up, and the
        // LoginManager callback is registered on that instance.
        callbackManager = CallbackManager.Factory.create();
        registerFacebookCallback();
    }

    private void registerFacebookCallback() {
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(final LoginResult loginResult) {
                        Logger.getInstance().error("InviteFriendsActivity - Facebook Link account onSuccess");
                        // The Facebook access token from the login result goes to Telepat together
                        // with the stored email, and only that call's outcome decides the toast
                        // and the screen.
                        final String facebookToken = loginResult.getAccessToken().getToken();
                        Telepat.getInstance().loginWithFacebook(facebookToken, UserManager.getInstance().getEmail(), new TelepatRequestListener() {
                            @Override
                            public void onSuccess() {
                                Utils.getInstance().showToast(getResources().getString(R.string.link_account_success));
                                // User details and login type are updated before
                                // setUIFacebookAccountLinked, which then hides the link screen and
                                // requests the friends.
                                UserManager.getInstance().setUserDetails();
                                UserManager.getInstance().setLoginType(UserManager.LoginType.FACEBOOK);
                                setUIFacebookAccountLinked();
                            }

                            @Override
                            public void onError(RetrofitError retrofitError) {
                                // HTTP 409 gets link_facebook_account_already_exists, any other
                                // error with a non-empty message gets the failed-to-login text,
                                // and a null error or empty message gets the generic error.
                                if (retrofitError != null &&
                                        retrofitError.getResponse() != null &&
                                        retrofitError.getResponse().getStatus() == 409) {
                                    Utils.getInstance().showToast(getResources().getString(R.string.link_facebook_account_already_exists));
                                } else if (retrofitError != null && !TextUtils.isEmpty(retrofitError.getMessage())) {
                                    Utils.getInstance().showToast(getResources().getString(R.string.activity_login_register_telepat_failed_to_login));
                                } else {
                                    Utils.getInstance().showToast(getResources().getString(R.string.telepat_error));
                                }
                            }
                        });
                    }

                    @Override
                    public void onCancel() {
                        // Cancelling or failing the Facebook login only writes a log line; the
                        // link screen stays as it is.
                        Logger.getInstance().error("SettingsFragment - Facebook onCancel");
                    }

                    @Override
                    public void onError(FacebookException exception) {
                        Logger.getInstance().error("SettingsFragment - Facebook onError", "exception is " + exception.getMessage());
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Forwarded so the Facebook login callback registered in registerFacebookCallback receives
        // the login activity's result.
        callbackManager.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // Request code 2000 with RESULT_OK switches to the linked state, then reports
            // RESULT_OK to the activity's caller and finishes it; setResult has to come before
            // finish for the result to be delivered.
            case 2000:
                if (resultCode == Activity.RESULT_OK) {
                    setUIFacebookAccountLinked(); // Update UI for linked Account.

                    // propagate the result to parent activity
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onInviteSentOkButtonClicked() {
        // On phone the invite screen is its own activity and is finished, while on tablet the
        // listener dismisses it.
        if (!BranovanApplication.getInstance().isTablet()) {
            getActivity().finish();
        } else {
            dismissInviteFriendsDialogListener.onDialogDismiss();
        }
    }

    public void closeInviteFriends() {
        // Requires dismissInviteFriendsDialogListener to have been set, since it is called without
        // a null check.
        dismissInviteFriendsDialogListener.onDialogDismiss();
    }
}
