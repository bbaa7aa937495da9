/*
 * Holds twelve integer values, each exposed through a plain getter and setter pair with no checks
 * or derived logic; a SettingsListener receives whole objects of this type when settings are added
 * or updated.
 */
package sk.branovan.tv.models;

/**
 * Points system language model
 */

public class PointsSystem extends BaseModel {
    /**
     * Every field is a primitive int, so a value never set reads as 0 rather than null, and
     * callers cannot tell a missing value from zero.
     */
    private int check_in;
    private int quiz_pvp;
    private int timeline_quiz;
    private int timeline_poll;
    private int timeline_vote;
    private int lights_out;
    private int breather;
    private int rush;
    private int little_helper;
    private int instawin;
    private int article;
    private int video;

    public int getCheckIn() {
        return check_in;
    }

    /**
     * Setters accept any int, negatives included; no range is enforced here.
     */
    public void setCheckIn(int checkIn) {
        check_in = checkIn;
    }

    public int getQuizPvP() {
        return quiz_pvp;
    }

    public void setQuizPvP(int quizPvP) {
        quiz_pvp = quizPvP;
    }

    public int getTimelineQuiz() {
        return timeline_quiz;
    }

    public void setTimelineQuiz(int timelineQuiz) {
        timeline_quiz = timelineQuiz;
    }

    public int getTimelinePoll() {
        return timeline_poll;
    }

    public void setTimelinePoll(int timelinePoll) {
        timeline_poll = timelinePoll;
    }

    public int getTimelineVote() {
        return timeline_vote;
    }

    public void setTimelineVote(int timelineVote) {
        timeline_vote = timelineVote;
    }

    public int getLightsOut() {
        return lights_out;
    }

    public void setLightsOut(int lightsOut) {
        lights_out = lightsOut;
    }

    public int getBreather() {
        return breather;
    }

    public void setBreather(int breather) {
        // The parameter shares the field's name, so this. is required; without it the assignment
        // would only overwrite the parameter and the field would stay unchanged.
        this.breather = breather;
    }

    public int getRush() {
        return rush;
    }

    public void setRush(int rush) {
        this.rush = rush;
    }

    public int getLittleHelper() {
        return little_helper;
    }

    public void setLittleHelper(int littleHelper) {
        little_helper = littleHelper;
    }

    public int getInstawin() {
        return instawin;
    }

    public void setInstawin(int instawin) {
        this.instawin = instawin;
    }

    public int getArticle() {
        return article;
    }

    public void setArticle(int article) {
        this.article = article;
    }

    public int getVideo() {
        return video;
    }

    public void setVideo(int video) {
        this.video = video;
    }
}
