package sk.branovan.tv.models;

import java.util.ArrayList;

/**
 * A quiz challenge question of the "quizz_question" model; also written to and read from the
 * questions file with Gson.
 */
public class GameQuestion extends BaseModel {
    private String question;
    private String image;
    private ArrayList<GameQuestionOption> options;
    /**
     * Index of the correct option; read directly by QuizChallengeInvitation.
     */
    int correct_answer;

    public String getQuestion() {
        return question;
    }

    public String getImage() {
        return image;
    }

    public ArrayList<GameQuestionOption> getOptions() {
        return options;
    }

    public int getCorrectAnswer() {
        return correct_answer;
    }
}
