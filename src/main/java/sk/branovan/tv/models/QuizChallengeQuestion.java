/*
 * Holds one quiz question read into a Telepat model: title, image, answer options and an integer
 * correct answer, each exposed by a plain getter.
 */
package sk.branovan.tv.models;

import io.telepat.sdk.models.TelepatBaseModel;

import java.util.List;

public class QuizChallengeQuestion extends TelepatBaseModel {
    List<String> options;
    String image, title;
    int correct_answer;

    public String getTitle() {
        return title;
    }

    public int getCorrectAnswer() {
        return correct_answer;
    }

    public String getImage() {
        return image;
    }

    public List<String> getOptions() {
        return options;
    }
}
