package sk.branovan.tv.interfaces;

import io.telepat.sdk.models.TelepatBaseModel;

import java.util.List;

import sk.branovan.tv.models.QuizChallengeInvitation;

/**
 * Quizzes listener
 */

public interface QuizzesListener {

    /**
     * Invoked when the quiz objects are subscribed and available
     *
     * @param quizzes
     */
    void onSubscribeComplete(List<TelepatBaseModel> quizzes);

    /**
     * Invoked when the subscribing process fails
     *
     * @param errorCode
     */
    void onSubscribeError(Integer errorCode);

    /**
     * Invoked when a quiz is added
     *
     * @param quiz
     */
    void onQuizAdded(QuizChallengeInvitation quiz);

    /**
     * Invoked when a quiz is removed
     *
     * @param quiz
     */
    void onQuizRemoved(QuizChallengeInvitation quiz);

    /**
     * Invoked when the quiz is updated
     *
     * @param quiz
     * @param field
     * @param value
     */
    void onQuizUpdated(QuizChallengeInvitation quiz, String field, String value);
}
