/*
 * Shows premium content in two tabbed pages, "all content" and "my content", each a
 * `PremiumContentItemsFragment` built from a list of shows. On create it fetches the user's
 * metadata through Telepat and stores the premium content ids and power-up counts in
 * `UserManager`. It does not touch the views with that data. `onAttach` must supply a
 * `MainActivity` before `onViewCreated` styles the toolbar and builds the pager from every show.
 * `onFilterChanged` later rebuilds both pages from the shows that match the filter, and
 * `refreshViewPager` asks the existing pages to update in place.
 */
package sk.branovan.tv.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.internal.LinkedTreeMap;

import io.telepat.sdk.Telepat;
import io.telepat.sdk.networking.responses.GenericApiResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import sk.branovan.tv.R;
import sk.branovan.tv.activities.MainActivity;
import sk.branovan.tv.application.BranovanApplication;
import sk.branovan.tv.models.PowerUp;
import sk.branovan.tv.models.Show;
import sk.branovan.tv.telepat.ShowsManager;
import sk.branovan.tv.utils.Logger;
import sk.branovan.tv.utils.UserManager;
import sk.branovan.tv.utils.Utils;

public class PremiumContentFragment extends BaseFragment {

    @BindView(R.id.tabs)
    TabLayout tabLayout;

    @BindView(R.id.viewpager)
    ViewPager viewPager;

    /**
     * Set by `onAttach` and cast to `MainActivity` in `onViewCreated`, so the host must be that
     * activity.
     */
    private Activity activity;

    /**
     * Exists only after `onViewCreated` runs `setupViewPager`; `onFilterChanged` relies on it
     * already being there.
     */
    ViewPagerAdapter viewPagerAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((BranovanApplication) getActivity().getApplication()).sendGoogleAnalyticsScreenView(getResources().getString(R.string.google_analytics_tracking_screen_premium_content_fragment));
        // The callback can arrive at any time, even after the view exists; it only updates
        // `UserManager`, so pages see the data when they next update.
        Telepat.getInstance().getUserMetadata(new Callback<GenericApiResponse>() {
            @Override
            public void success(GenericApiResponse genericApiResponse, Response response) {

                // When the key is missing, the stored ids are left as they were. The set removes
                // duplicates: ids 3, 3, 5 become {3, 5}.
                if (genericApiResponse.content.containsKey("premium_content_ids")) {
                    HashSet<Integer> premiumContentIds = new HashSet<>();
                    // Gson-parsed list elements may not be Integers, so each one goes through
                    // `convertToInteger`.
                    for (Object premiumContentId : (ArrayList) genericApiResponse.content.get("premium_content_ids")) {
                        premiumContentIds.add(Utils.getInstance().convertToInteger(premiumContentId));
                    }
                    UserManager.getInstance().setPremiumContentIds(premiumContentIds);
                }


                // Both presence and a non-null value are checked, because a JSON null would make
                // the map copy fail.
                if (genericApiResponse.content.containsKey("power_ups") && genericApiResponse.content.get("power_ups") != null) {
                    // Keys are the enum names as strings; each of the five types is looked up by
                    // `toString`, and a missing one hands null to `convertToInteger`.
                    HashMap<String, Object> powerUpsReceived = new HashMap<>((LinkedTreeMap) genericApiResponse.content.get("power_ups"));
                    HashMap<PowerUp.PowerUpType, Integer> powerUps = new HashMap<>();

                    powerUps.put(PowerUp.PowerUpType.LIGHTS_OUT, Utils.getInstance().convertToInteger(powerUpsReceived.get(PowerUp.PowerUpType.LIGHTS_OUT.toString())));
                    powerUps.put(PowerUp.PowerUpType.BREATHER, Utils.getInstance().convertToInteger(powerUpsReceived.get(PowerUp.PowerUpType.BREATHER.toString())));
                    powerUps.put(PowerUp.PowerUpType.RUSH, Utils.getInstance().convertToInteger(powerUpsReceived.get(PowerUp.PowerUpType.RUSH.toString())));
                    powerUps.put(PowerUp.PowerUpType.LITTLE_HELPER, Utils.getInstance().convertToInteger(powerUpsReceived.get(PowerUp.PowerUpType.LITTLE_HELPER.toString())));
                    powerUps.put(PowerUp.PowerUpType.INSTAWIN, Utils.getInstance().convertToInteger(powerUpsReceived.get(PowerUp.PowerUpType.INSTAWIN.toString())));

                    UserManager.getInstance().setPowerUps(powerUps);
                }

                // Reads back from the stored user, so the log shows current state whether or not
                // the branches above ran.
                Logger.getInstance().debug("Premium Content Fragment - powerups", UserManager.getInstance().getUser().getPowerUps().toString());
                Logger.getInstance().debug("Premium Content Fragment - premium content", UserManager.getInstance().getUser().getPremiumContentIds().toString());
            }

            @Override
            public void failure(RetrofitError error) {
                // On failure nothing is stored, and `UserManager` keeps its earlier values.
                Logger.getInstance().error("Quiz Challenge Fragment - getUserMetadata failure:", error.toString());
            }
        });
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // `attachToRoot` is false because the fragment system adds the returned view itself.
        View rootView = inflater.inflate(R.layout.fragment_premium_content, container, false);
        // Fills `tabLayout` and `viewPager`, which `onViewCreated` needs next.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((MainActivity) activity).customizeToolbar(null, R.drawable.empty, activity.getResources().getString(R.string.fragment_premium_content_title), false);
        ((MainActivity) activity).showFilterButton();
        // The adapter is set before the tabs link to the pager, so tabs take their titles from
        // `getPageTitle`.
        setupViewPager();

        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * A fresh adapter is built on each call, so the `clear` here finds an empty list. The two
     * pages share `showList` and differ only in the boolean, paired with the all/my titles.
     */
    private void setupViewPager(List<Show> showList) {
        viewPagerAdapter = new ViewPagerAdapter(getChildFragmentManager());
        viewPagerAdapter.clear();
        viewPagerAdapter.addFragment(PremiumContentItemsFragment.newInstance(showList, true), getResources().getString(R.string.premium_content_all_content));
        viewPagerAdapter.addFragment(PremiumContentItemsFragment.newInstance(showList, false), getResources().getString(R.string.premium_content_my_content));
        viewPager.setAdapter(viewPagerAdapter);
    }

    private void setupViewPager() {
        setupViewPager(ShowsManager.getInstance().getAllShowsList());
    }


    /**
     * A value equal to the lowercase "all content" string keeps every show. Any other value keeps
     * shows whose name matches exactly: "News" over News and Sport keeps one show, and an unknown
     * name gives both pages an empty list.
     */
    public void onFilterChanged(String newFilterValue) {
        Logger.getInstance().debug(newFilterValue + " was selected");
        List<Show> showsList = new ArrayList<>();

        if (!newFilterValue.equals(getString(R.string.premium_content_all_content_lowercase))) {
            for (Show show : ShowsManager.getInstance().getAllShowsList()) {
                if (show.getName().equals(newFilterValue)) {
                    showsList.add(show);
                }
            }
        } else
            showsList = ShowsManager.getInstance().getAllShowsList();

        // Old tabs go first, then the old page fragments are removed at once by `clear`, before
        // the new pages are added.
        tabLayout.removeAllTabs();
        viewPagerAdapter.clear();
        viewPagerAdapter.addFragment(PremiumContentItemsFragment.newInstance(showsList, true), getResources().getString(R.string.premium_content_all_content));
        viewPagerAdapter.addFragment(PremiumContentItemsFragment.newInstance(showsList, false), getResources().getString(R.string.premium_content_my_content));
        viewPagerAdapter.notifyDataSetChanged();
        // Resetting the adapter to null and back makes the pager drop its cached pages and ask
        // `getItem` for the new ones.
        viewPager.setAdapter(null);
        viewPager.setAdapter(viewPagerAdapter);
        // Relinking rebuilds the tabs that `removeAllTabs` removed.
        tabLayout.setupWithViewPager(viewPager);
    }


    /**
     * Notifying makes the pager call `getItemPosition` on each page, which runs that page's
     * `update`.
     */
    public void refreshViewPager() {
        viewPager.getAdapter().notifyDataSetChanged();
    }

    /**
     * Keeps two parallel lists, so index i is both the fragment and its tab title; `addFragment`
     * keeps them the same length.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        /**
         * The pager calls this only when it has no fragment for the position, which is why `clear`
         * must remove old ones first.
         */
        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        /**
         * Each removal runs now, so a pager set up next cannot find and reattach an old page by its tag.
         */
        public void clear() {
            for (Fragment fragment : mFragmentList) {
                FragmentManager manager = fragment.getFragmentManager();
                FragmentTransaction transaction = manager.beginTransaction();
                transaction.remove(fragment);
                transaction.commitNow();
            }
            mFragmentList.clear();
            mFragmentTitleList.clear();
        }

        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public int getItemPosition(Object object) {
            // Every page here is a `PremiumContentItemsFragment`, so the cast holds for this
            // adapter.
            PremiumContentItemsFragment page = (PremiumContentItemsFragment) object;
            if (page != null) {
                page.update();
            }
            // The base result keeps each page in place, so a refresh updates content without
            // rebuilding the pages.
            return super.getItemPosition(object);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }
}
