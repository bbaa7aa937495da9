/*
 * Pager adapter with one page per item: the videos first, then the gallery images. parentView
 * picks the fragment class that every page uses. Each page fragment receives a bundle with its own
 * item, a type flag, the show id, both full lists and its position in the combined list.
 */
package sk.branovan.tv.adapters;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import sk.branovan.tv.api.models.ItemMedia;
import sk.branovan.tv.api.models.ItemVideo;
import sk.branovan.tv.fragments.DetailsImageGalleryViewPagerHolderFragment;
import sk.branovan.tv.fragments.DetailsViewPagerHolderFragment;

public class DetailsAdapter extends FragmentStatePagerAdapter {

    public static final int DETAILS_VIEW_PARENT = 0;
    public static final int DETAILS_GALLERY_VIEW_PARENT = 1;

    private List<Object> items = new ArrayList<>();
    private List<ItemVideo> itemVideos;
    private List<ItemMedia> itemGallery;

    private Fragment fragment;
    private String showId;

    private int parentView;

    public DetailsAdapter(FragmentManager fragmentManager, List<ItemMedia> itemGallery, List<ItemVideo> itemVideos, String showId, int parentView) {
        super(fragmentManager);
        this.itemGallery = itemGallery;
        this.itemVideos = itemVideos;
        this.showId = showId;
        this.parentView = parentView;
        // Videos go first, so with 2 videos and 3 images the videos are positions 0–1 and the
        // images 2–4. That combined index is what goes out as "position".
        if (itemVideos != null && itemVideos.size() > 0) {
            items.addAll(itemVideos);
        }

        if (itemGallery != null && itemGallery.size() > 0) {
            items.addAll(itemGallery);
        }
    }

    @Override
    public Fragment getItem(int position) {
        switch (parentView) {
            case DETAILS_VIEW_PARENT:
                fragment = new DetailsViewPagerHolderFragment();
                break;
            case DETAILS_GALLERY_VIEW_PARENT:
                fragment = new DetailsImageGalleryViewPagerHolderFragment();
                break;
        }

        Object item = items.get(position);

        Bundle arguments = new Bundle();

        // The type flags come from DetailsViewPagerHolderFragment even when parentView selects the
        // gallery fragment class.
        if (items.get(position) instanceof ItemMedia) {
            arguments.putInt("item_type", DetailsViewPagerHolderFragment.ITEM_TYPE_IMAGE);
        }

        if (items.get(position) instanceof ItemVideo) {
            arguments.putInt("item_type", DetailsViewPagerHolderFragment.ITEM_TYPE_VIDEO);
        }

        // These casts need the item and both lists to be Serializable. Each page gets the whole
        // gallery and video lists, not just its own item.
        arguments.putSerializable("item", (Serializable) item);
        arguments.putString("show_id", showId);
        arguments.putSerializable("gallery", (Serializable) itemGallery);
        arguments.putSerializable("videos", (Serializable) itemVideos);
        arguments.putInt("position", position);

        fragment.setArguments(arguments);

        return fragment;
    }

    @Override
    public int getCount() {
        return items.size();
    }
}
