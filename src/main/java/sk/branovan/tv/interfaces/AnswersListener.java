package sk.branovan.tv.interfaces;

import sk.branovan.tv.models.Answer;

/**
 * Interface for notifying a "sent" message to IM channel
 */
public interface AnswersListener {

    /**
     * Invoked when a poll's answer was sent to IM channel
     *
     * @param answer the answer sent to the IM channel
     */
    void onAnswerAdded(Answer answer);
}
