package sk.branovan.tv.interfaces;

import java.util.List;

import sk.branovan.tv.models.QuizChallengeInvitation;
import sk.branovan.tv.models.QuizChallengeOperation;

/**
 * Quizzes Manager event listener
 */


public interface QuizzesManagerEventListener {

    /**
     * Sends a quiz update for the listener to add or remove the quiz
     *
     * @param quiz  sent
     * @param operation performed
     */
    void onQuizzesManagerUpdate(QuizChallengeInvitation quiz, QuizChallengeOperation operation);

    /**
     * Invoked when an error occurred with keeping the quizes updated
     *
     * @param errorCode
     */
    void onQuizzesManagerError(Integer errorCode);

    /**
     * Invoked when the quiz challenge objects are ready
     *
     * @param quizzes
     */
    void onQuizzesManagerReady(List<QuizChallengeInvitation> quizzes);
}
