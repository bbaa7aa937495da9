/*
 * Shows one text segment of an article in a single TextView.
 */
package sk.branovan.tv.adapters.viewHolders.articleDetailSegments;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import sk.branovan.tv.R;
import sk.branovan.tv.adapters.viewHolders.BaseViewHolder;
import sk.branovan.tv.api.models.StringSegment;

/**
 * A run of article text between media tags; its line breaks are kept.
 */
public class StringSegmentHolder extends BaseViewHolder {

    private TextView mText;

    public StringSegmentHolder(Context context, View view) {
        super(view);
        mText = (TextView) view.findViewById(R.id.segment_text);
    }

    @Override
    public void bind(Object object, int position) {
        // trim drops leading and trailing whitespace, such as breaks next to a neighbouring tag,
        // while breaks inside the text stay.
        mText.setText(((StringSegment) object).getSegmentContent().trim());
    }
}
