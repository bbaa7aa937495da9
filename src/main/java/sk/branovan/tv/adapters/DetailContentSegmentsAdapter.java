/*
 * Renders an article's content segments as a RecyclerView list. getItemViewType maps each segment
 * to a text, image or video type, and onCreateViewHolder inflates the matching layout and holder
 * for that type. Binding comes from the base adapter.
 */
package sk.branovan.tv.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import sk.branovan.tv.R;
import sk.branovan.tv.adapters.viewHolders.BaseViewHolder;
import sk.branovan.tv.adapters.viewHolders.articleDetailSegments.ImageSegmentHolder;
import sk.branovan.tv.adapters.viewHolders.articleDetailSegments.StringSegmentHolder;
import sk.branovan.tv.adapters.viewHolders.articleDetailSegments.VideoSegmentHolder;
import sk.branovan.tv.api.models.ContentSegment;
import sk.branovan.tv.api.models.MediaSegment;
import sk.branovan.tv.api.models.StringSegment;

public class DetailContentSegmentsAdapter extends BaseAdapter {

    /**
     * The values start at 2 so they never match the base header type 1 or the default type 0.
     */
    public static final int STRING_SEGMENT = 2;
    public static final int IMAGE_SEGMENT = 3;
    public static final int VIDEO_SEGMENT = 4;

    public DetailContentSegmentsAdapter(Context context, List<ContentSegment> adapterList) {
        super(context, adapterList, null);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder viewHolder;

        switch (viewType) {
            case STRING_SEGMENT:
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_details_content_segment_string, parent, false);
                viewHolder = new StringSegmentHolder(context, view);
                break;

            case IMAGE_SEGMENT:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_details_content_segment_image, parent, false);
                viewHolder = new ImageSegmentHolder(context, view);
                break;

            case VIDEO_SEGMENT:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_details_content_segment_video, parent, false);
                viewHolder = new VideoSegmentHolder(context, view);
                break;

            // Any other type falls back to the text layout. This includes 0 for a media provider
            // the switch below does not list.
            default:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_details_content_segment_string, parent, false);
                viewHolder = new StringSegmentHolder(context, view);
                break;
        }

        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        // This holds 1 for a TelepatContext and 0 otherwise. It stays the result when a media
        // provider matches no case.
        int type = super.getItemViewType(position);

        if (adapterList.get(position) instanceof StringSegment) {
            type = STRING_SEGMENT;
        } else {
            // Every element that is not a StringSegment is cast to MediaSegment, so the list may
            // hold only these two kinds.
            MediaSegment mediaSegment = (MediaSegment) adapterList.get(position);
            // Image and instagram share the image holder, and youtube and video share the video
            // holder.
            switch (mediaSegment.getMediaProvider()) {
                case image:
                case instagram:
                    type = IMAGE_SEGMENT;
                    break;
                case youtube:
                case video:
                    type = VIDEO_SEGMENT;
                    break;
            }
        }

        return type;
    }

    public void addSegments(ArrayList<ContentSegment> segments) {
        // Appends after any segments already shown and refreshes the whole list.
        adapterList.addAll(segments);
        notifyDataSetChanged();
    }
}
