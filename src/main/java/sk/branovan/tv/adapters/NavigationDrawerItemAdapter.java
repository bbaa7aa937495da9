/*
 * ArrayAdapter for navigation drawer rows. getView reuses the recycled row when there is one and
 * fills it from the model: background, click listener, title, an icon chosen through a fallback
 * chain, and a badge with the logged-in user's pending invitation count. The count and lookup
 * overrides read the adapter's own list, and reloadAdapterData swaps that list's contents in
 * place.
 */
package sk.branovan.tv.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.List;

import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;

import sk.branovan.tv.R;
import sk.branovan.tv.custom_views.Roboto_Medium_Text_View;
import sk.branovan.tv.models.NavigationDrawerItemModel;
import sk.branovan.tv.models.QuizChallengeInvitation;
import sk.branovan.tv.telepat.QuizzesManager;
import sk.branovan.tv.utils.UserManager;

public class NavigationDrawerItemAdapter extends ArrayAdapter<NavigationDrawerItemModel> {

    private final LayoutInflater layoutInflater;
    /**
     * The same list is handed to the ArrayAdapter constructor. getCount, getItem and getPosition
     * all read this field.
     */
    private final List<NavigationDrawerItemModel> list;

    public NavigationDrawerItemAdapter(Context context, List<NavigationDrawerItemModel> list) {
        super(context, R.layout.navigation_drawer_item, list);
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.list = list;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NavigationDrawerItemModel navigationDrawerItemModel = list.get(position);
        // A recycled row keeps whatever the last item set on it, so every property below is set
        // again on each call.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.navigation_drawer_item, parent, false);
        }

        LinearLayout item = (LinearLayout) convertView.findViewById(R.id.navigation_drawer_item);
        item.setBackgroundColor(navigationDrawerItemModel.getItemBackgroundColorId());
        // The listener is set on the inner layout on every bind, so a reused row always carries
        // the current item's listener.
        item.setOnClickListener(navigationDrawerItemModel.getOnClickListener());

        TextView itemTitle = (TextView) convertView.findViewById(R.id.navigation_drawer_item_title);
        itemTitle.setText(navigationDrawerItemModel.getItemTitle());

        ImageView itemIcon = (ImageView) convertView.findViewById(R.id.navigation_drawer_item_image);

        // 0 means the model has no drawable resource. A URL logo is used next, and the placeholder
        // image last.
        int iconDrawable = navigationDrawerItemModel.getItemResourceId();

        if (iconDrawable != 0) {
            Picasso.with(getContext()).load(iconDrawable).into(itemIcon);
        } else {
            String iconString = navigationDrawerItemModel.getItemLogo();

            if (iconString != null) {
                // These are pixel values: a 136 px square logo with 20 px rounded corners and no
                // margin.
                int itemIconSize = 272 / 2;
                int itemIconRadius = 40 / 2;

                Picasso.with(getContext())
                        .load(iconString)
                        .resize(itemIconSize, itemIconSize)
                        .transform(new RoundedCornersTransformation(itemIconRadius, 0))
                        .placeholder(R.drawable.placeholder_show_logo)
                        .into(itemIcon);
            } else {
                Picasso.with(getContext()).load(R.drawable.placeholder_show_logo).into(itemIcon);
            }

        }

        Roboto_Medium_Text_View numberLabel = (Roboto_Medium_Text_View) convertView.findViewById(R.id.label_number);
        // The badge shows only for a model that asks for it, with a logged-in user and at least
        // one pending invitation. Every other branch sets GONE, which hides a badge left on a
        // recycled row.
        if (navigationDrawerItemModel.hasNumberLabel()) {
            if (UserManager.getInstance().isUserLoggedIn()) {
                // The count is queried on each getView call: invitations in the invited state
                // whose receiver is the current user.
                int pendingInvitesNumber = QuizzesManager.getInstance().getInvitesListByStateTypeAndReceiverId(QuizChallengeInvitation.StateType.invited, UserManager.getInstance().getId()).size();
                if (pendingInvitesNumber > 0) {
                    numberLabel.setVisibility(View.VISIBLE);
                    numberLabel.setText(String.valueOf(pendingInvitesNumber));
                } else {
                    numberLabel.setVisibility(View.GONE);
                }
            } else {
                numberLabel.setVisibility(View.GONE);
            }
        } else {
            numberLabel.setVisibility(View.GONE);
        }

        return convertView;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public NavigationDrawerItemModel getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getPosition(NavigationDrawerItemModel item) {
        // Lookup goes through indexOf, so it finds the first element equal to the item.
        return list.indexOf(item);
    }

    public void reloadAdapterData(List<NavigationDrawerItemModel> list) {
        // Passing the list returned by getList would empty it before addAll, leaving the drawer
        // empty.
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    public List<NavigationDrawerItemModel> getList() {
        return list;
    }
}
