/*
 * Pager adapter that turns a list of friend pages, already split by the caller, into one
 * FacebookFriendsPageFragment per page. Each fragment receives its page's list in its arguments.
 */
package sk.branovan.tv.adapters;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import sk.branovan.tv.fragments.FacebookFriendsPageFragment;
import sk.branovan.tv.models.FacebookFriend;

public class FacebookFriendsAdapter extends FragmentStatePagerAdapter {

    private List<List<FacebookFriend>> items = new ArrayList<>();

    public FacebookFriendsAdapter(FragmentManager fragmentManager, List<List<FacebookFriend>> facebookFriendsPages) {
        super(fragmentManager);
        // The caller's list replaces the empty initial one. A null list would make getCount throw.
        items = facebookFriendsPages;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = new FacebookFriendsPageFragment();

        Bundle arguments = new Bundle();
        // The cast needs each page's list implementation to be Serializable.
        arguments.putSerializable("facebook_friends", (Serializable) items.get(position));

        fragment.setArguments(arguments);

        return fragment;
    }

    @Override
    public int getCount() {
        return items.size();
    }
}
