package sk.branovan.tv.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Poll component
 */

public class Poll extends BaseModel {
    /**
     * These SerializedName keys fix the JSON names, so the Java fields can be renamed without
     * changing the stored keys.
     */
    @SerializedName("_view")
    private String _view;
    /**
     * publishDate and end_time are boxed Longs so a missing value stays null, and getPublishDate
     * relies on that null.
     */
    @SerializedName("publishDate")
    private Long publishDate;
    @SerializedName("end_time")
    private Long end_time;

    private String question;
    private PollOption poll_subject;
    /**
     * correct_answer is a primitive int and reads 0 when the data does not set it.
     */
    private int correct_answer;
    private String image;

    /**
     * Types of polls
     */
    public enum InteractionType {
        poll,
        quiz,
        vote
    }

    @SerializedName("poll_type")
    private String poll_type;

    @SerializedName("state")
    private String state;

    /**
     * The JSON key is the singular option, while the Java field is options.
     */
    @SerializedName("option")
    private ArrayList<PollOption> options;

    /**
     * Sets the question of a poll
     *
     * @param question the question of the poll
     */
    public void setQuestion(String question) {
        this.question = question;
    }

    /**
     * gets the question
     *
     * @return question
     */
    public String getQuestion() {
        return question;
    }

    /**
     * Gets the question image
     *
     * @return image the question image url
     */
    public String getImage() {
        return image;
    }

    /**
     * Sets the question's image url
     *
     * @param image the image url
     */
    public void setImage(String image) {
        this.image = image;
    }

    /**
     * Gets the list of options associated with the poll
     *
     * @return option List of options
     */
    public ArrayList<PollOption> getOptions() {
        return options;
    }

    /**
     * Gets the list of options associated with the poll
     *
     * @return List of options without empty ones
     */
    public ArrayList<PollOption> getValidOptions() {
        // Removals act on the poll's own list returned by getOptions, not on a copy, so later
        // getOptions calls see the shorter list. Options must be non-null.
        ArrayList<PollOption> validOptions = getOptions();
        // The loop walks backwards so that removing index i does not shift entries that are still
        // to be visited.
        for (int i = validOptions.size() - 1; i >= 0; i--) {
            // Only a null label is removed, and any non-null label stays.
            if (validOptions.get(i).getLabel() == null){
                validOptions.remove(i);
            }
        }
        return validOptions;
    }

    /**
     * Sets the option
     *
     * @param options list of options associated with the poll
     */
    public void setOptions(ArrayList<PollOption> options) {
        this.options = options;
    }


    /**
     * Sets the poll type
     * @param type poll / vote / quiz
     */
    public void setPollType(String type) {
        this.poll_type = type;
    }

    /**
     * gets the poll type
     *
     * @return the type
     */
    public String getPollType() {
        return poll_type;
    }

    /**
     * Sets the poll state
     *
     * @param state active / ended
     */
    public void setPollState(String state) {
        this.state = state;
    }

    /**
     * Gets the poll state
     *
     * @return state state of the poll
     */
    public String getPollState() {
        return this.state;
    }

    /**
     * sets the end time
     *
     * @param end_time the end time
     */
    public void setEndTime(Long end_time) {
        this.end_time = end_time;
    }

    /**
     * gets the end time
     *
     * @return the end time
     */
    public Long getEndTime() {
        return this.end_time;
    }


    /**
     * Sets the publish date
     *
     * @param publishDate the publish date
     */
    public void setPublishDate(Long publishDate) {
        this.publishDate = publishDate;
    }

    /**
     * Gets the publish date
     *
     * @return publishDate the publish date
     */
    public Long getPublishDate() {
        // While unset, the result falls back to the current time in seconds and so changes between
        // calls. For example, 12345 ms gives 12.
        return (this.publishDate != null) ? this.publishDate : System.currentTimeMillis() / 1000;
    }

    /**
     * Gets the subject of the poll
     *
     * @return the subject
     */
    public PollOption getPollSubject() {
        return poll_subject;
    }

    /**
     * Sets the poll subject
     *
     * @param subject the subject of the poll
     */
    public void setPollSubject(PollOption subject) {
        this.poll_subject = subject;
    }

    /**
     * Sets the view _view field
     */
    public void setView(String view) {
        this._view = view;
    }

    /**
     * Gets the view associated with the poll
     *
     * @return the _view field of the poll
     */
    public String getView() {
        return _view;
    }

    /**
     * Sets the correct answer for a quiz
     */
    public void setCorrectAnswer(int correct_answer) {
        this.correct_answer = correct_answer;
    }

    /**
     * Gets the correct answer for the quiz
     *
     * @return the correct answer
     */
    public int getCorrectAnswer() {
        return this.correct_answer;
    }

    /**
     * Gets the interaction type
     *
     * @return interaction type
     */
    public InteractionType getInteractionType() {
        InteractionType interaction;
        // The poll type must be non-null, because a switch on a null String throws
        // NullPointerException. Unknown types fall back to poll.
        switch (getPollType()) {
            case "poll":
                interaction = Poll.InteractionType.poll;
                break;
            case "quiz":
                interaction = Poll.InteractionType.quiz;
                break;
            case "vote":
                interaction = Poll.InteractionType.vote;
                break;
            default:
                interaction = Poll.InteractionType.poll;
        }
        return interaction;
    }

}
