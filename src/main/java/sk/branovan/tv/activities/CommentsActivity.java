/*
 * Shows a live list of comments for one parent object. onCreate reads the parent id and type from
 * the intent and builds a row adapter over mComments. When a current edition exists, it starts a
 * CommentsByIdSubscriber with this activity as listener, so new comments arrive through
 * onCommentAdded, which skips repeated ids and refreshes the list. onDestroy ends that
 * subscription, and the write button opens CommentDialog only for a logged-in user.
 */
package sk.branovan.tv.activities;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import sk.branovan.tv.R;
import sk.branovan.tv.dialogs.CommentDialog;
import sk.branovan.tv.interfaces.CommentsListener;
import sk.branovan.tv.models.Comment;
import sk.branovan.tv.models.CommentPoll;
import sk.branovan.tv.telepat.CommentsByIdSubscriber;
import sk.branovan.tv.telepat.ShowsManager;
import sk.branovan.tv.utils.UserManager;
import sk.branovan.tv.utils.Utils;

/**
 * The comment thread of one poll of the current edition, live; a logged-in user writes through
 * CommentDialog. Extras: comment_parent_id (poll id) and comment_type (0 = poll).
 */
public class CommentsActivity extends BranovanBaseActivity implements CommentsListener {

    /**
     * Backing list owned by this activity and read directly by mAdapter, so every change must be
     * followed by notifyDataSetChanged.
     */
    private final List<Comment> mComments = new ArrayList<>();
    private ArrayAdapter<Comment> mAdapter;
    /**
     * Stays null when no current edition existed at creation, which is why onDestroy checks it.
     */
    private CommentsByIdSubscriber mSubscriber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comments);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        setUpActionBar();

        final String parentId = getIntent().getStringExtra("comment_parent_id");
        // Defaults to 0 when the extra is absent; parentId and type are final so the click
        // listener below can capture them.
        final int type = getIntent().getIntExtra("comment_type", 0);

        mAdapter = new ArrayAdapter<Comment>(this, R.layout.row_comment, mComments) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses the recycled row when ListView offers one and inflates row_comment only
                // for a new row.
                View row = convertView != null ? convertView
                        : LayoutInflater.from(getContext()).inflate(R.layout.row_comment, parent, false);
                Comment comment = getItem(position);
                ((TextView) row.findViewById(R.id.comment_user_name)).setText(comment.getUserName());
                ((TextView) row.findViewById(R.id.comment_text)).setText(comment.getText());
                String image = comment.getUserImage();
                // An empty image string becomes null, since Picasso treats a null path as no image
                // and shows the avatar placeholder.
                Picasso.with(getContext()).load(image != null && !image.isEmpty() ? image : null)
                        .placeholder(R.drawable.small_profile_avatar)
                        .into((ImageView) row.findViewById(R.id.comment_user_image));
                return row;
            }
        };
        ListView listView = (ListView) findViewById(R.id.comments_list);
        // ListView shows this view in place of the list while the adapter holds no comments.
        listView.setEmptyView(findViewById(R.id.comments_empty));
        listView.setAdapter(mAdapter);

        findViewById(R.id.comments_write_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserManager.getInstance().isUserLoggedIn()) {
                    CommentDialog.newInstance(type, parentId).show(getSupportFragmentManager(), "CommentDialog");
                } else {
                    Utils.getInstance().showToast(getString(R.string.you_need_to_log_in_first));
                }
            }
        });

        // Comments live in the current edition's context; there is none once the edition ended.
        if (ShowsManager.getInstance().getCurrentEdition() != null) {
            // Passes this activity as the CommentsListener, so each comment from the "polls"
            // parent comes back through onCommentAdded.
            mSubscriber = new CommentsByIdSubscriber(this, "polls", parentId, CommentPoll.class, this);
            mSubscriber.subscribe();
        }
    }

    @Override
    protected void onDestroy() {
        if (mSubscriber != null) {
            // Skipped when no subscription was made in onCreate.
            mSubscriber.unsubscribe();
        }
        super.onDestroy();
    }

    /**
     * Runs on the UI thread. One's own comment may come both as created and as added.
     */
    @Override
    public void onCommentAdded(Comment comment) {
        // Linear scan by id: a comment whose id matches a shown one is dropped, so the same id
        // arriving twice yields one row. A comment with a null id never matches and is always
        // added.
        for (Comment shown : mComments) {
            if (shown.getId() != null && shown.getId().equals(comment.getId())) {
                return;
            }
        }
        mComments.add(comment);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up simply closes this screen and returns to whatever started it.
        finish();
        return true;
    }

    @Override
    String getActivityTitle() {
        return getString(R.string.comments_title);
    }
}
