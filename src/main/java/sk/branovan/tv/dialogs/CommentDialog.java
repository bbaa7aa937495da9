/*
 * Full-width dialog for writing a comment and posting it through the Telepat API. newInstance
 * stores the parent id and type in arguments, and onCreateView reads them back and tints the send
 * icon with the current show's primary color. onResume sizes the window to three quarters of the
 * display height and fits the text box's line count to that height. Tapping send builds a nested
 * map from the text, the user's name and avatar, and the current show edition id, then creates it
 * remotely. Success dismisses the dialog; failure shows a toast and leaves it open.
 */
package sk.branovan.tv.dialogs;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import io.telepat.sdk.Telepat;

import java.util.HashMap;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import sk.branovan.tv.R;
import sk.branovan.tv.models.Show;
import sk.branovan.tv.telepat.ShowsManager;
import sk.branovan.tv.utils.UserManager;
import sk.branovan.tv.utils.Utils;

public class CommentDialog extends DialogFragment {
    @BindView(R.id.image_send)
    ImageView imageSend;

    @BindView(R.id.et_comment_message)
    protected EditText commentText;

    /**
     * Read from the arguments in onCreateView. Type 0 marks a poll parent, and only then is this
     * id included in the sent map.
     */
    private String commentParentId;
    private int commentType;

    /**
     * Values are kept in the fragment arguments, which Android restores when it recreates the
     * fragment. The keys must match those read in onCreateView.
     */
    public static CommentDialog newInstance(int type, String parentPollId) {
        Bundle args = new Bundle();
        args.putString("comment_parent_id", parentPollId);
        args.putInt("comment_type", type);
        CommentDialog frag = new CommentDialog();
        frag.setArguments(args);
        return frag;
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        // requestFeature must run before the dialog's content is set, and DialogFragment sets that
        // content only after this method returns. Removing the title bar lets the layout fill the
        // window.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        return dialog;
    }

    @Override
    public void onResume() {
        // Example: on a 1920-pixel-tall display the window becomes full width and 1440 pixels
        // tall. The line count is derived from that same height.
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        int windowHeight = getWindowHeight();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = windowHeight;
        getDialog().getWindow().setAttributes(params);
        commentText.setLines(getNumberOfLines(windowHeight));
        super.onResume();
    }

    /**
     * Returns three quarters of the display height.
     */
    private int getWindowHeight() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int height = size.y;
        // Integer division: a 1001-pixel display gives a quarter of 250 and a result of 751, so
        // the rounding remainder goes to the dialog.
        int quarter = height / 4;
        return height - quarter;
    }

    /**
     * Returns number of lines available for current dialog window.
     */
    private int getNumberOfLines(int windowHeight) {
        float textHeight = commentText.getTextSize();
        // Example: 1440 divided by a 48-pixel text size is 30, and subtracting one leaves 29
        // lines. The cast truncates any fraction, and both operands are in pixels.
        int lines = (int) (windowHeight / textHeight);
        return lines - 1;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.dialog_new_comment, container, false);
        ButterKnife.bind(this, v);

        // Requires the arguments set by newInstance. Without them getArguments() returns null and
        // these calls throw.
        commentParentId = getArguments().getString("comment_parent_id");
        commentType = getArguments().getInt("comment_type");

        Show activeShow = ShowsManager.getInstance().getCurrentEdition().getShow();
        // With no active show, the send icon keeps its layout drawable. Otherwise the show's
        // primary color string must be parseable by Color.parseColor, or it throws
        // IllegalArgumentException.
        if (activeShow != null) {
            int primaryColor = Color.parseColor(activeShow.getPrimaryColor());
            Bitmap imageSendBitmap = Utils.getInstance().changeDrawableColor(ContextCompat.getDrawable(getActivity(), R.drawable.icon_send), primaryColor);
            imageSend.setImageBitmap(imageSendBitmap);
        }

        return v;
    }

    @OnClick(R.id.image_send)
    public void sendComment() {
        String text = commentText.getText().toString();
        // TextUtils.isEmpty rejects only zero-length text, so a comment made of spaces is still
        // sent. Empty input does nothing, and the dialog stays open.
        if (!TextUtils.isEmpty(text)) {
            Map<String, Object> commentMap = createCommentMap(commentType, commentParentId, text);
            sendComment(commentMap);
        }
    }

    /**
     * @param type          - type of parent; 0 is a poll
     * @param parentPollId  - poll id for poll comment
     * @param commentString -comment input
     * @return - comment answer map
     */
    private Map<String, Object> createCommentMap(int type, String parentPollId, String commentString) {
        Map<String, Object> commentMap = new HashMap<>();
        // Other types put no parent id in the map at all.
        if (type == 0)
            commentMap.put("polls_id", parentPollId);
        commentMap.put("user_name", UserManager.getInstance().getName());
        commentMap.put("user_image", UserManager.getInstance().getAvatar().toString());
        commentMap.put("text", commentString);

        // Example for a poll: {model: "comments", context: current edition id, content: {polls_id,
        // user_name, user_image, text}}.
        Map<String, Object> commentContent = new HashMap<>();
        commentContent.put("model", "comments");
        commentContent.put("context", ShowsManager.getInstance().getCurrentEdition().getShowEdition().getId());
        commentContent.put("content", commentMap);

        return commentContent;
    }

    /**
     * Sends the comment to Telepat
     *
     * @param answerMap - comment answer map
     */
    private void sendComment(Map<String, Object> answerMap) {
        // The call is asynchronous. Success dismisses the dialog, while failure keeps it open with
        // the typed text intact.
        Telepat.getInstance().getAPIInstance().create(answerMap, new Callback<HashMap<String, String>>() {
            @Override
            public void success(HashMap<String, String> stringStringHashMap, Response response) {
                dismiss();
            }

            @Override
            public void failure(RetrofitError error) {
                Utils.getInstance().showToast("Failed to send comment");
            }
        });
    }

    @OnClick(R.id.image_close)
    public void closeDialog() {
        dismiss();
    }

}
