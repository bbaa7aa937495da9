package sk.branovan.tv.models;

import com.google.gson.annotations.SerializedName;

/**
 * Comments present in poll related discussion list
 */

public class CommentPoll extends Comment {
    /**
     * Gson reads and writes this field under the key polls_id, so renaming the Java field keeps
     * the key.
     */
    @SerializedName("polls_id")
    private String pollsId;

    /**
     * Get the id of the parent poll
     *
     * @return pollsId
     */
    public String getPollsId() {
        return pollsId;
    }

    /**
     * Set the comments parent poll id
     *
     * @param pollsId
     */
    public void setPollsId(String pollsId) {
        this.pollsId = pollsId;
    }

}
