/*
 * Hosts the quiz challenge screen: a user header, tabs for invites and power-ups, and a panel
 * shown when no show is live. onCreate fetches the user's metadata from Telepat and stores premium
 * content ids and power-up counts in UserManager. onViewCreated fills the header, registers with
 * ShowsManager and PowerUpDialog, and sets up the pager; onDestroyView unregisters both listeners.
 * Whenever ShowsManager is ready or updates, setUI runs on the UI thread and picks the layout from
 * the current edition's state, restarting a countdown for upcoming shows.
 */
package sk.branovan.tv.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.internal.LinkedTreeMap;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import io.telepat.sdk.Telepat;
import io.telepat.sdk.networking.responses.GenericApiResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import sk.branovan.tv.R;
import sk.branovan.tv.activities.GetPointsActivity;
import sk.branovan.tv.activities.MainActivity;
import sk.branovan.tv.application.BranovanApplication;
import sk.branovan.tv.custom_views.Roboto_Black_Text_View;
import sk.branovan.tv.custom_views.Roboto_Medium_Text_View;
import sk.branovan.tv.custom_views.Roboto_Regular_Text_View;
import sk.branovan.tv.custom_views.SohoStd_Bold_TextView;
import sk.branovan.tv.dialogs.PowerUpDialog;
import sk.branovan.tv.interfaces.PowerUpEventListener;
import sk.branovan.tv.interfaces.ShowManagerEventListener;
import sk.branovan.tv.models.Edition;
import sk.branovan.tv.models.PowerUp;
import sk.branovan.tv.models.Show;
import sk.branovan.tv.telepat.ShowsManager;
import sk.branovan.tv.utils.Logger;
import sk.branovan.tv.utils.ShowStatusTimer;
import sk.branovan.tv.utils.UserManager;
import sk.branovan.tv.utils.Utils;

public class QuizChallengeFragment extends BaseFragment implements ShowManagerEventListener, PowerUpEventListener {

    private Activity activity;

    @BindView(R.id.tabs)
    TabLayout mTabs;

    @BindView(R.id.viewpager)
    ViewPager mViewPager;


    /**
     * The header views are bound as optional; the code touches them only when the app is not on a
     * tablet, or after a null check.
     */
    @Nullable
    @BindView(R.id.user_image)
    CircleImageView mUserImage;

    @Nullable
    @BindView(R.id.user_name)
    Roboto_Medium_Text_View mUserName;

    @Nullable
    @BindView(R.id.user_points)
    Roboto_Black_Text_View mUserPoints;

    /**
     * Panel shown in place of the tabs and pager whenever the current show is not live.
     */
    @BindView(R.id.not_live_container)
    LinearLayout mNotLiveContainer;

    @BindView(R.id.show_image)
    ImageView mShowImage;

    @BindView(R.id.show_name)
    SohoStd_Bold_TextView mShowName;

    @BindView(R.id.show_status)
    Roboto_Regular_Text_View mShowStatus;

    @BindView(R.id.show_status_timer)
    TextView mShowStatusTimer;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The response content is read as a map; premium_content_ids holds a list whose entries
        // are converted to integers one by one.
        Telepat.getInstance().getUserMetadata(new Callback<GenericApiResponse>() {
            @Override
            public void success(GenericApiResponse genericApiResponse, Response response) {

                //set user premium content
                if (genericApiResponse.content.containsKey("premium_content_ids")) {
                    ArrayList<Object> _idsList = (ArrayList<Object>) genericApiResponse.content.get
                            ("premium_content_ids");

                    // A set, so an id that repeats in the response is stored once.
                    HashSet<Integer> idsList = new HashSet<>();
                    for (Object id : _idsList) {
                        idsList.add(Utils.getInstance().convertToInteger(id));
                    }

                    UserManager.getInstance().setPremiumContentIds(idsList);
                }

                //set powerups
                if (genericApiResponse.content.containsKey("power_ups") && (genericApiResponse.content.get
                        ("power_ups") != null)) {
                    LinkedTreeMap<String, Object> _powerUpsMap = (LinkedTreeMap<String, Object>)
                            genericApiResponse.content.get
                                    ("power_ups");

                    HashMap<String, Object> powerUpsReceived = new HashMap<>(_powerUpsMap);

                    HashMap<PowerUp.PowerUpType, Integer> powerUps = new HashMap<>();
                    powerUps.put(PowerUp.PowerUpType.LIGHTS_OUT,
                            Utils.getInstance().convertToInteger((powerUpsReceived.get(PowerUp.PowerUpType
                                    .LIGHTS_OUT.toString()))));
                    powerUps.put(PowerUp.PowerUpType.BREATHER,
                            Utils.getInstance().convertToInteger(powerUpsReceived.get(PowerUp.PowerUpType
                                    .BREATHER.toString())));
                    powerUps.put(PowerUp.PowerUpType.RUSH,
                            Utils.getInstance().convertToInteger(powerUpsReceived.get(PowerUp.PowerUpType.RUSH
                                    .toString())));
                    powerUps.put(PowerUp.PowerUpType.LITTLE_HELPER,
                            Utils.getInstance().convertToInteger(powerUpsReceived.get(PowerUp.PowerUpType
                                    .LITTLE_HELPER.toString())));
                    powerUps.put(PowerUp.PowerUpType.INSTAWIN,
                            Utils.getInstance().convertToInteger(powerUpsReceived.get(PowerUp.PowerUpType
                                    .INSTAWIN.toString())));

                    UserManager.getInstance().setPowerUps(powerUps);
                }

                Logger.getInstance().debug("Quiz Challenge Fragment - powerups", UserManager.getInstance().getUser
                        ().getPowerUps().toString());
                Logger.getInstance().debug("Quiz Challenge Fragment - premium content", UserManager.getInstance()
                        .getUser().getPremiumContentIds().toString());
            }

            @Override
            public void failure(RetrofitError error) {
                Logger.getInstance().error( "Quiz Challenge Fragment - getUserMetadata failure:", error.toString());
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Refreshes the shown points every time the fragment starts; the view may be absent from
        // the layout, hence the null check.
        if (mUserPoints != null) {
            mUserPoints.setText(String.valueOf(UserManager.getInstance().getPoints()));
        }
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_quiz_challenge, container, false);
        ButterKnife.bind(this, rootView);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ((MainActivity) activity).customizeToolbar(null, R.drawable.empty, activity.getResources().getString(R.string
                .quiz_challenge), BranovanApplication.getInstance().isTablet());

        setUIUserDetails();

        // If ShowsManager is already ready the UI is set at once; otherwise the onReady callback
        // sets it later.
        ShowsManager.getInstance().registerListener(this);
        if (ShowsManager.getInstance().isReady()) {
            setUI();
        }

        // This listener is registered here and removed in onDestroyView, together with the
        // ShowsManager listener.
        PowerUpDialog.registerListener(this);

        setupViewPager(mViewPager);
        mTabs.setupWithViewPager(mViewPager);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ShowsManager.getInstance().unregisterListener(this);
        PowerUpDialog.unregisterListener(this);
    }

    /**
     * The header is filled only on phones. The name is built as HTML so that only the last name is
     * bold, as in "First <b>Last</b>".
     */
    private void setUIUserDetails() {
        if (!BranovanApplication.getInstance().isTablet()) {
            //set user image, name and points
            Picasso.with(activity)
                    .load(UserManager.getInstance().getAvatar())
                    .placeholder(R.drawable.large_profile_avatar)
                    .into(mUserImage);

            String userName = UserManager.getInstance().getFirstName() + " <b>" + UserManager.getInstance()
                    .getLastName() + "</b>";
            mUserName.setText(Html.fromHtml(userName));
            mUserPoints.setText(String.valueOf(UserManager.getInstance().getPoints()));
        }
    }

    private void setUI() {
        Edition edition = ShowsManager.getInstance().getCurrentEdition();

        if (edition != null) {
            Show show = edition.getShow();
            // The cast unboxes the value, so the meta map must hold start_time as a Double.
            double showStartTime = (double) edition.getShowEdition().getMeta().get("start_time");

            //stop timer
            ShowStatusTimer showStatusTimer = ShowsManager.getInstance().getTimerForShowId(show.getId());
            showStatusTimer.stopTimer();

            Edition.EditionState state = edition.getState();

            // A live state shows the tabs. Delayed and upcoming states show the not-live panel
            // filled with the show's details. Any other state, like a missing edition, shows the
            // panel without touching its name or logo.
            switch (state) {
                case live:
                    setUILiveShow();
                    break;

                case delayed:
                    setUIDelayedShow(show);
                    break;

                case upcoming:
                    setUIUpcomingShow(show, showStartTime, showStatusTimer);
                    break;

                default:
                    setUINoShow();
                    break;
            }
        } else {
            setUINoShow();
        }
    }

    private void setUILiveShow() {
        mTabs.setVisibility(View.VISIBLE);
        mViewPager.setVisibility(View.VISIBLE);
        mNotLiveContainer.setVisibility(View.GONE);
    }

    private void setUIDelayedShow(Show show) {
        setUINoLiveShow(show);
        mShowStatus.setText(getString(R.string.tile_show_content_status_delayed_text));
        mShowStatusTimer.setVisibility(View.GONE);
    }

    private void setUIUpcomingShow(Show show, double showStartTime, ShowStatusTimer showStatusTimer) {
        setUINoLiveShow(show);
        mShowStatus.setText(getString(R.string.tile_show_content_status_next_text));
        mShowStatusTimer.setVisibility(View.VISIBLE);
        // The start time is multiplied by 1000 before the timer gets it; for example, 1700.5
        // becomes 1700500.0.
        showStatusTimer.setStartTime(showStartTime * 1000.0);
        showStatusTimer.setTimerTextView(mShowStatusTimer);
        showStatusTimer.startTimer();
    }

    /**
     * Hides the tabs and pager and fills the panel. A null or empty logo loads the placeholder
     * drawable through the same rounded-corner transform, so both cases are styled alike.
     */
    private void setUINoLiveShow(Show show) {
        mTabs.setVisibility(View.GONE);
        mViewPager.setVisibility(View.GONE);
        mNotLiveContainer.setVisibility(View.VISIBLE);

        mShowName.setText(show.getName());

        if (show.getLogo() != null && !show.getLogo().isEmpty()) {
            Picasso.with(activity)
                    .load(show.getLogo())
                    .transform(new RoundedCornersTransformation(10, 0))
                    .placeholder(R.drawable.placeholder_show_logo)
                    .into(mShowImage);
        } else {
            Picasso.with(activity)
                    .load(R.drawable.placeholder_show_logo)
                    .transform(new RoundedCornersTransformation(10, 0))
                    .into(mShowImage);
        }
    }

    private void setUINoShow() {
        mTabs.setVisibility(View.GONE);
        mViewPager.setVisibility(View.GONE);
        mNotLiveContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Butter Knife calls this on clicks on user_get_points_container.
     */
    @OnClick(R.id.user_get_points_container)
    public void startGetPointsActivity() {
        Intent startGetPointsActivityIntent = new Intent(activity, GetPointsActivity.class);
        activity.startActivity(startGetPointsActivityIntent);
    }

    /**
     * Adds two tabs in this order: invites, then power-ups of the quiz challenge type; the child
     * fragment manager ties the pages to this fragment.
     */
    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());
        adapter.addFragment(new QuizChallengeInvitesFragment(), getResources().getString(R.string.invites));
        adapter.addFragment(PowerUpsFragment.newInstance(PowerUpsFragment.PowerUpsFragmentType.QUIZ_CHALLENGE),
                getResources().getString(R.string.power_ups));
        viewPager.setAdapter(adapter);
    }

    /**
     * Keeps fragments and titles in two lists that addFragment always fills together, so a
     * position names the same page in both.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }


    /**
     * setUI changes views, so it is posted to the UI thread; nothing runs when the fragment has no
     * activity.
     */
    @Override
    public void onReady() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setUI();
                }
            });
        }
    }

    /**
     * Does the same as onReady, so every ShowsManager change redraws the show state.
     */
    @Override
    public void onUpdate() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setUI();
                }
            });
        }
    }

    @Override
    public void onError() {
        Logger.getInstance().debug("QUIZ", "onError");
    }


    /**
     * Updates the header points after a power-up change, on phones only, where the header is
     * shown.
     */
    @Override
    public void onPowerUpUpdated() {
        if (!BranovanApplication.getInstance().isTablet()) {
            mUserPoints.setText(String.valueOf(UserManager.getInstance().getPoints()));
        }
    }
}
