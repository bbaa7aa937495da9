package sk.branovan.tv.interfaces;

import sk.branovan.tv.models.Comment;

/**
 * Comments listener
 */
public interface CommentsListener {

    /**
     * Invoked when a comment is added
     *
     * @param comment
     */
    void onCommentAdded(Comment comment);
}
