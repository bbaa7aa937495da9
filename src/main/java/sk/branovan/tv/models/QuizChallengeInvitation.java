/*
 * Models one quiz challenge between a sender and a receiver as a Telepat object whose string and
 * int fields mirror its keys. Setters report each change through the change monitor inherited from
 * BaseModel before storing the new value. createNewInvite posts a new quizzes object for the
 * current show edition and, on success, posts a quizz_pn notice and shows an InviteSentDialog;
 * onCreateNewInviteError refreshes the token and retries on status 400 or 401. Answers and
 * power-ups are held as Gson JSON text, encoded in the setters and decoded anew by each getter.
 * Scores compare decoded answers with questions downloaded from the stored URL.
 */
package sk.branovan.tv.models;

import android.os.AsyncTask;
import android.support.v4.app.FragmentManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;

import io.telepat.sdk.Telepat;
import io.telepat.sdk.models.TelepatRequestListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import sk.branovan.tv.R;
import sk.branovan.tv.activities.GameActivity;
import sk.branovan.tv.application.BranovanApplication;
import sk.branovan.tv.dialogs.InviteSentDialog;
import sk.branovan.tv.telepat.PointsSystemManager;
import sk.branovan.tv.telepat.ShowsManager;
import sk.branovan.tv.utils.Logger;
import sk.branovan.tv.utils.UserManager;

public class QuizChallengeInvitation extends BaseModel implements Serializable
{
    /**
     * Upper bound on token refreshes made for invite creation before a failure is left alone.
     */
    private final static int MAX_RETRIES = 3;
    /**
     * Static, so every invite sent in this process shares one count. A created invite resets it.
     */
    private static int sendInviteRetries = 0;

    /**
     * The snake-case names match the content keys used in createNewInvite, such as sender_id.
     * Answers and power-ups are JSON text, and questions holds the URL of the question file.
     */
    String rejected_by, questions, receiver_answers, sender_answers, receiver_power_ups, sender_power_ups,
            sender_id, state, sender_name, receiver_id, receiver_name, sender_picture, receiver_picture;
    /**
     * Lobby-ready flags and winner_state are plain ints; no range is checked here.
     */
    int receiver_lobby_ready, sender_lobby_ready, winner_state;

    /**
     * transient keeps these out of Java serialization and, by Gson's default, out of its JSON. The
     * setters fill them, while the getters below decode from the string fields instead.
     */
    transient HashMap<Integer, String> senderPowerUpsHashMap,
                                       receiverPowerUpsHashMap;

    transient ArrayList<Integer> senderAnswersList, receiverAnswersList;
    transient ArrayList<GameQuestion> questionsList;


    /**
     * The constant names are lowercase so that toString gives the exact text stored in state and
     * matched in getStateType.
     */
    public enum StateType
    {
        invited, accepted, in_lobby, rejected, started, ended
    }

    /**
     * The request runs asynchronously, so this method returns before the invite exists; the dialog
     * and the notice object only follow a successful create.
     */
    public static void createNewInvite(final TelepatUser user, final FragmentManager manager)
    {
        final String quizzesContextId = ShowsManager.getInstance().getCurrentEdition().getShowEdition().getId();

        // Without a current edition id, nothing is sent and no dialog appears.
        if(quizzesContextId == null || quizzesContextId.isEmpty())
            return;

        // Content of the new quiz object: the sender's fields come from the signed-in user, and
        // the receiver's fields come from the given user.
        Map<String, Object> quizzModel = new HashMap<>();

        quizzModel.put("sender_id", UserManager.getInstance().getId());
        quizzModel.put("sender_name", UserManager.getInstance().getFirstName());
        String avatar = UserManager.getInstance().getAvatar().toString();
        // sender_picture is left out of the map when the avatar text is empty.
        if(avatar != null && !avatar.isEmpty())
            quizzModel.put("sender_picture", avatar);
        quizzModel.put("receiver_id", user.getId());
        quizzModel.put("receiver_name", user.getFirstName());
        quizzModel.put("receiver_picture", user.getPicture());
        // Every new invite starts in the invited state.
        quizzModel.put("state", QuizChallengeInvitation.StateType.invited);

        // Wrapper passed to create: the model name quizzes, the edition id as context, and the
        // content map.
        Map<String, Object> quizzesTelepatModel = new HashMap<>();
        quizzesTelepatModel.put("model", "quizzes");
        quizzesTelepatModel.put("context", quizzesContextId);
        quizzesTelepatModel.put("content", quizzModel);

        Logger.getInstance().debug("-!- invites debugging - sending create request");

        Telepat.getInstance().getAPIInstance().create(quizzesTelepatModel, new Callback<HashMap<String, String>>()
        {
            @Override
            public void success(HashMap<String, String> stringStringHashMap, Response response)
            {
                Logger.getInstance().info("QuizChallengeInvitation - InviteFriend", "invitation sent");
                // A created invite resets the shared count, so the next invite again gets
                // MAX_RETRIES refreshes.
                sendInviteRetries = 0;

                // at this point we also need to create quizz_pn object
                Map<String, Object> quizzPnModel = new HashMap<>();
                // The notice is the localized format string filled in with the sender's first
                // name.
                String notice = String.format(BranovanApplication.MAIN_CONTEXT.getString(R.string.new_quiz_challenge_invite_from),
                                              UserManager.getInstance().getFirstName());
                quizzPnModel.put("text", notice);
                quizzPnModel.put("invited_user_id", user.getId());

                Map<String, Object> quizzPnTelepatModel = new HashMap<>();
                quizzPnTelepatModel.put("model", "quizz_pn");
                quizzPnTelepatModel.put("context", quizzesContextId);
                quizzPnTelepatModel.put("content", quizzPnModel);

                // The result of the quizz_pn create is only logged. The dialog below is shown
                // without waiting for it, and a failure here is not retried.
                Telepat.getInstance().getAPIInstance().create(quizzPnTelepatModel, new Callback<HashMap<String, String>>()
                {
                    @Override
                    public void success(HashMap<String, String> stringStringHashMap, Response response)
                    {
                        Logger.getInstance().debug("*** QuizChallengeInvitation - createNewInvite", "create quizz_pn object response: "+ response.getStatus());
                    }

                    @Override
                    public void failure(RetrofitError error)
                    {
                        Logger.getInstance().debug("*** QuizChallengeInvitation - createNewInvite", "create quizz_pn object error: "+ error.getMessage());
                    }
                });

                // The dialog appears once the quiz object itself is created. It cannot be
                // dismissed by back or an outside tap. Added allowing state loss, so a screen left
                // meanwhile shows it when the user comes back.
                InviteSentDialog sentDialog = InviteSentDialog.newInstance(user);
                sentDialog.setCancelable(false);
                manager.beginTransaction().add(sentDialog, "invite_sent_dialog").commitAllowingStateLoss();
            }

            @Override
            public void failure(RetrofitError error)
            {
                Logger.getInstance().error("QuizChallengeInvitation - InviteFriend", "Telepat error");
                // A network error or timeout carries no response.
                onCreateNewInviteError(error.getResponse() != null ? error.getResponse().getStatus() : 0, user, manager);
            }
        });
    }

    /**
     * Only 400 and 401 lead to a retry; any other status, including 0 for no response, ends
     * silently. Each refresh, whether it succeeds or fails, uses up one of the MAX_RETRIES, and a
     * failed refresh calls back here with the original status. Example: after three failed
     * refreshes the count is 3, and the next call does nothing.
     */
    public static void onCreateNewInviteError(final Integer errorStatus, final TelepatUser user, final FragmentManager manager)
    {
        if(errorStatus == 400 || errorStatus == 401)
        {
            // token expired
            if(sendInviteRetries < MAX_RETRIES)
            {
                sendInviteRetries++;
                Telepat.getInstance().refreshToken(new TelepatRequestListener()
                {
                    @Override
                    public void onSuccess()
                    {
                        // A successful refresh resends the whole invite, which can fail again and
                        // come back here.
                        createNewInvite(user, manager);
                    }

                    @Override
                    public void onError(RetrofitError error)
                    {
                        onCreateNewInviteError(errorStatus, user, manager);
                    }
                });
            }
        }
    }

    public void setState(final StateType type)
    {
        // Reports the old and new state text to the monitor, then stores the enum's name.
        telepatChangeMonitor.firePropertyChange("state", state, type.toString());
        this.state = type.toString();
    }

    public void setRejectedBy(final String id)
    {
        telepatChangeMonitor.firePropertyChange("rejected_by", rejected_by, id);
        this.rejected_by = id;
    }

    public void setSenderLobbyReady(final int status)
    {
        telepatChangeMonitor.firePropertyChange("sender_lobby_ready", sender_lobby_ready, status);
        this.sender_lobby_ready = status;
    }

    public void setReceiverLobbyReady(final int status)
    {
        telepatChangeMonitor.firePropertyChange("receiver_lobby_ready", receiver_lobby_ready, status);
        this.receiver_lobby_ready = status;
    }

    public void setQuestionsFileURL(String questions)
    {
        telepatChangeMonitor.firePropertyChange("questions", this.questions, questions);
        this.questions = questions;
    }

    public void setSenderAnswers(final ArrayList<Integer> list)
    {
        // The list is encoded once as JSON, for example [2,0,1], and that text is both reported
        // and stored.
        String listAsString = new Gson().toJson(list);
        senderAnswersList = list;
        telepatChangeMonitor.firePropertyChange("sender_answers", this.sender_answers, listAsString);
        this.sender_answers = listAsString;
    }

    public void setReceiverAnswers(final ArrayList<Integer> list)
    {
        String listAsString = new Gson().toJson(list);
        receiverAnswersList = list;
        telepatChangeMonitor.firePropertyChange("receiver_answers", this.receiver_answers, listAsString);
        this.receiver_answers = listAsString;
    }

    public void setAnswers(final GameActivity.Status who, final ArrayList<Integer> answers)
    {
        // who names the caller's own side; a null who throws NullPointerException at the switch.
        switch (who)
        {
            case SENDER:
                setSenderAnswers(answers);
                break;
            case RECEIVER:
                setReceiverAnswers(answers);
                break;
        }
    }

    public void setSenderPowerUps(final HashMap<Integer, String> map)
    {
        String mapAsString = new Gson().toJson(map);
        senderPowerUpsHashMap = map;
        telepatChangeMonitor.firePropertyChange("sender_power_ups", this.sender_power_ups, mapAsString);
        this.sender_power_ups = mapAsString;
    }

    public void setReceiverPowerUps(final HashMap<Integer, String> map)
    {
        String mapAsString = new Gson().toJson(map);
        receiverPowerUpsHashMap = map;
        telepatChangeMonitor.firePropertyChange("receiver_power_ups", this.receiver_power_ups, mapAsString);
        this.receiver_power_ups = mapAsString;
    }

    public void setOpponentPowerUps(final GameActivity.Status who, final HashMap<Integer, String> map)
    {
        // The sides are swapped: a SENDER caller writes the receiver's power-ups, and a RECEIVER
        // caller writes the sender's.
        switch (who)
        {
            case SENDER:
                setReceiverPowerUps(map);
                break;
            case RECEIVER:
                setSenderPowerUps(map);
                break;
        }
    }

    public void setWinnerState(final int winner_state)
    {
        telepatChangeMonitor.firePropertyChange("winner_state", this.winner_state, winner_state);
        this.winner_state = winner_state;
    }

    public int getWinnerState()
    {
        return winner_state;
    }

    public String getState()
    {
        return state;
    }

    public StateType getStateType()
    {
        StateType type;
        // A null state throws NullPointerException at the string switch, and any unrecognized text
        // falls back to invited.
        switch(state)
        {
            case "invited":
                type = StateType.invited;
                break;
            case "accepted":
                type = StateType.accepted;
                break;
            case "in_lobby":
                type = StateType.in_lobby;
                break;
            case "rejected":
                type = StateType.rejected;
                break;
            case "started":
                type = StateType.started;
                break;
            case "ended":
                type = StateType.ended;
                break;
            default:
                type = StateType.invited;
                break;
        }
        return type;
    }

    public String getSenderId()
    {
        return sender_id;
    }

    public String getSenderName()
    {
        return sender_name;
    }

    public String getSenderPicture()
    {
        return sender_picture;
    }

    public String getReceiverId()
    {
        return receiver_id;
    }

    public String getReceiverName()
    {
        return receiver_name;
    }

    public String getReceiverPicture()
    {
        return receiver_picture;
    }

    public int getSenderLobbyReady()
    {
        return sender_lobby_ready;
    }

    public int getReceiverLobbyReady()
    {
        return receiver_lobby_ready;
    }

    public ArrayList<GameQuestion> getQuestionsList()
    {
        // With no questions URL, there is no download and the list is empty.
        if(questions == null)
            return new ArrayList<>();

        String questionsString = "";
        try
        {
            // A new AsyncTask is created on each call, since one task can execute only once. get()
            // blocks the calling thread until the download ends.
            questionsString = new QuestionsDownloader().execute(questions).get();
        }
        catch(InterruptedException | ExecutionException e)
        {
            questionsString = "";
        }
        // If the download failed, the string is empty: an empty list, as for no questions.
        if(questionsString.isEmpty())
            return new ArrayList<>();
        // Gson throws here on text that is not a valid question array, and nothing in this method
        // catches that.
        return new Gson().fromJson(questionsString, new TypeToken<ArrayList<GameQuestion>>() {}.getType());
    }

    /**
     * Answer i is compared with question i's correct_answer, and each match earns the PvP points
     * value. Example: 3 matches at 10 points each gives 30. Answers beyond the questions (none
     * when the questions could not be downloaded) earn nothing.
     */
    public int getSenderPoints()
    {
        int pointsNo=0;
        int i=0;
        ArrayList<Integer> senderAnswersList = getSenderAnswersList();
        // Each call downloads the questions again, so scoring both sides fetches the file twice.
        ArrayList<GameQuestion> questionsList = getQuestionsList();
        int pointsPerCorrectAnswer = PointsSystemManager.getInstance().getQuizPvP();

        // i advances only while it is within the question list. ans is unboxed for the comparison,
        // so a null entry would throw NullPointerException.
        for(Integer ans : senderAnswersList)
            if(i < questionsList.size() && ans == questionsList.get(i++).correct_answer)
                pointsNo += pointsPerCorrectAnswer;

        return pointsNo;
    }

    /**
     * Same scoring as getSenderPoints, applied to the receiver's answers.
     */
    public int getReceiverPoints()
    {
        int pointsNo=0;
        int i=0;
        ArrayList<Integer> receiverAnswersList = getReceiverAnswersList();
        ArrayList<GameQuestion> questionsList = getQuestionsList();
        int pointsPerCorrectAnswer = PointsSystemManager.getInstance().getQuizPvP();

        for(Integer ans : receiverAnswersList)
            if(i < questionsList.size() && ans == questionsList.get(i++).correct_answer)
                pointsNo += pointsPerCorrectAnswer;

        return pointsNo;
    }

    public int getPoints(final GameActivity.Status who)
    {
        // -1 signals a null side. -2 remains only if who is neither SENDER nor RECEIVER.
        if(who == null)
            return -1;

        int points = -2;
        switch(who)
        {
            case SENDER:
                points = getSenderPoints();
                break;
            case RECEIVER:
                points = getReceiverPoints();
                break;
        }
        return points;
    }

    public ArrayList<Integer> getSenderAnswersList()
    {
        // Null or empty text gives a fresh empty list. Otherwise Gson builds a new list from the
        // JSON, so changes to the result are not stored back.
        return ((sender_answers == null) || (sender_answers.equals(""))) ? new ArrayList<>(): new Gson().fromJson(sender_answers, new TypeToken<ArrayList<Integer>>() {}.getType());
    }

    public ArrayList<Integer> getReceiverAnswersList()
    {
        return ((receiver_answers == null) || (receiver_answers.equals(""))) ? new ArrayList<>(): new Gson().fromJson(receiver_answers, new TypeToken<ArrayList<Integer>>() {}.getType());
    }

    public ArrayList<Integer> getAnswersList(final GameActivity.Status who)
    {
        // The empty list is returned only when who matches neither case; a null who throws at the
        // switch.
        ArrayList<Integer> answersList = new ArrayList<>();
        switch(who)
        {
            case SENDER:
                answersList = getSenderAnswersList();
                break;
            case RECEIVER:
                answersList = getReceiverAnswersList();
                break;
        }
        return answersList;
    }

    public HashMap<Integer, String> getSenderPowerUpsHashMap()
    {
        // The TypeToken makes Gson parse the JSON object's keys back into Integer; null or empty
        // text gives an empty map.
        return ((sender_power_ups == null) || (sender_power_ups.equals(""))) ? new HashMap<>(): new Gson().fromJson(sender_power_ups, new TypeToken<HashMap<Integer, String>>() {}.getType());
    }

    public HashMap<Integer, String> getReceiverPowerUpsHashMap()
    {
        return ((receiver_power_ups == null) || (receiver_power_ups.equals(""))) ? new HashMap<>(): new Gson().fromJson(receiver_power_ups, new TypeToken<HashMap<Integer, String>>() {}.getType());
    }

    public HashMap<Integer, String> getPowerUpsHashMap(final GameActivity.Status who)
    {
        HashMap<Integer, String> powerUpHashMap = new HashMap<>();
        switch(who)
        {
            case SENDER:
                powerUpHashMap = getSenderPowerUpsHashMap();
                break;
            case RECEIVER:
                powerUpHashMap = getReceiverPowerUpsHashMap();
                break;
        }
        return powerUpHashMap;
    }

    public HashMap<Integer, String> getOpponentPowerUpsHashMap(final GameActivity.Status who)
    {
        // Opposite side from getPowerUpsHashMap: a SENDER caller reads the receiver's map.
        HashMap<Integer, String> powerUpHashMap = new HashMap<>();
        switch(who)
        {
            case SENDER:
                powerUpHashMap = getReceiverPowerUpsHashMap();
                break;
            case RECEIVER:
                powerUpHashMap = getSenderPowerUpsHashMap();
                break;
        }
        return powerUpHashMap;
    }

    /**
     * As an inner class, each instance holds a reference to the enclosing invitation. It fetches
     * the URL with OkHttp off the main thread and returns the body text.
     */
    private class QuestionsDownloader extends AsyncTask<String, Void, String>
    {
        @Override
        protected String doInBackground(String... params)
        {
            // Only the first parameter is used, as the URL.
            String questionsURL = params[0];
            String questionsString = "";
            try
            {
                OkHttpClient client = new OkHttpClient();
                Request request = new Request.Builder().url(questionsURL).build();
                com.squareup.okhttp.Response response = client.newCall(request).execute();
                // execute() throws only on transport failures; an error status returns the
                // empty string, as does any exception.
                if(response.isSuccessful())
                    questionsString = response.body().string();
            }
            catch (Exception e)
            {
                // Only the failure is logged. The result stays empty, which getQuestionsList
                // treats as having no questions.
                Logger.getInstance().info("QuizChallengeInvitation", e.getStackTrace().toString());
            }
            return questionsString;
        }
    }
}
