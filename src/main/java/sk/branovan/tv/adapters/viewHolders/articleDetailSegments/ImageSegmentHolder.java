/*
 * Binds one media segment of an article to an image row with caption. bind first clears old click
 * listeners, then branches on the provider. An Instagram segment hides the image and turns the
 * caption into a link to the post. Otherwise the image is looked up among the parent item's images
 * by identifier, loaded with Picasso, and a tap opens DetailsGalleryActivity at that image. When
 * the lookup finds nothing, the whole row is hidden.
 */
package sk.branovan.tv.adapters.viewHolders.articleDetailSegments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.io.Serializable;

import sk.branovan.tv.R;
import sk.branovan.tv.activities.DetailsGalleryActivity;
import sk.branovan.tv.adapters.viewHolders.BaseViewHolder;
import sk.branovan.tv.api.models.BranovanWallItem;
import sk.branovan.tv.api.models.ItemMedia;
import sk.branovan.tv.api.models.MediaSegment;

/**
 * An {image:ID} tag: the article's image with its caption; a tap opens it in the gallery. An
 * {instagram:ID} tag has no image in the item, so it shows a link to the post instead.
 */
public class ImageSegmentHolder extends BaseViewHolder {

    private Context mContext;
    private ImageView mImage;
    private TextView mCaption;

    public ImageSegmentHolder(Context context, View view) {
        super(view);
        mContext = context;
        mImage = (ImageView) view.findViewById(R.id.segment_image);
        mCaption = (TextView) view.findViewById(R.id.segment_image_caption);
    }

    @Override
    public void bind(Object object, int position) {
        MediaSegment segment = (MediaSegment) object;
        final BranovanWallItem item = segment.getParentItem();
        // Holders are recycled, so listeners from the previous segment are removed before this one
        // sets its own; otherwise a reused row could still open the earlier target.
        mImage.setOnClickListener(null);
        mCaption.setOnClickListener(null);

        if (segment.getMediaProvider() == MediaSegment.MediaProviderType.instagram) {
            final String postUrl = "https://www.instagram.com/p/" + segment.getMediaIdentifier() + "/";
            mImage.setVisibility(View.GONE);
            showCaption(postUrl);
            mCaption.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(postUrl)));
                }
            });
            // Returning here skips the image lookup, which an Instagram segment has nothing to
            // match.
            return;
        }

        final ItemMedia image = findImage(item, segment.getMediaIdentifier());
        if (image == null) {
            // The tag names an image the item does not have.
            mImage.setVisibility(View.GONE);
            mCaption.setVisibility(View.GONE);
            return;
        }
        mImage.setVisibility(View.VISIBLE);
        Picasso.with(mContext).load(image.getUrl()).placeholder(R.drawable.placeholder_image).into(mImage);
        showCaption(image.getText());
        mImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, DetailsGalleryActivity.class);
                // The gallery gets the whole image list, the start index of this image in it and
                // the show id as a string.
                intent.putExtra("current_position", item.getImages().indexOf(image));
                intent.putExtra("gallery", (Serializable) item.getImages());
                intent.putExtra("show_id", String.valueOf(item.getShowId()));
                mContext.startActivity(intent);
            }
        });
    }

    private ItemMedia findImage(BranovanWallItem item, String identifier) {
        // Without an image list there is nothing to match, so getImage is not called.
        if (item.getImages() == null) {
            return null;
        }
        // A NumberFormatException from getImage, as for an identifier that is not a number, is
        // treated as not found.
        try {
            return item.getImage(identifier);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private void showCaption(String text) {
        // Null or empty text hides the caption so it takes no space.
        mCaption.setVisibility(text != null && !text.isEmpty() ? View.VISIBLE : View.GONE);
        mCaption.setText(text);
    }
}
