// Stand-in for the Telepat SDK and its server (io.telepat.sdk): in-process, no network.
package io.telepat.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import io.telepat.sdk.models.Channel;
import io.telepat.sdk.models.OnChannelEventListener;
import io.telepat.sdk.models.TelepatBaseModel;
import io.telepat.sdk.models.TelepatContext;
import io.telepat.sdk.models.TelepatRequestListener;
import io.telepat.sdk.models.UserCreateListener;
import io.telepat.sdk.models.UserUpdatePatch;
import io.telepat.sdk.networking.responses.GenericApiResponse;
import io.telepat.sdk.networking.responses.TelepatCountCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Header;
import retrofit.client.Response;

import sk.branovan.tv.interfaces.ContextsListener;

/**
 * The SDK: the device side of Telepat, talking to the in-process TelepatServer. Every request
 * answers asynchronously on the main thread (a Handler on the main Looper, so Robolectric tests
 * idle it); errors are RetrofitErrors that always carry a Response with the status.
 */
public class Telepat {
    static final Type MAP = new TypeToken<HashMap<String, Object>>() {}.getType();
    private static final Gson gson = new Gson();
    static volatile Telepat instance;

    private final DB db = new DB();
    private final API api = new API();
    private Map<String, TelepatContext> contexts;
    private ContextsListener contextsListener;
    private HashMap<String, Object> loggedInUser;

    public static synchronized Telepat getInstance() {
        if (instance == null) {
            instance = new Telepat();
        }
        return instance;
    }

    /** Loads the contexts (getContexts() is null before), then reports success. */
    public void initialize(Context context, TelepatRequestListener listener) {
        Map<String, TelepatContext> loaded = new ConcurrentHashMap<>();
        for (JsonObject object : server().getObjects(TelepatServer.CONTEXT, null, null, null, null)) {
            loaded.put(object.get("id").getAsString(), gson.fromJson(object, TelepatContext.class));
        }
        contexts = loaded;
        request(listener, () -> { });
    }

    /** Told on the main thread when a context is created, changed (in place) or deleted (ended). */
    public void setContextsListener(ContextsListener listener) {
        contextsListener = listener;
    }

    public Map<String, TelepatContext> getContexts() {
        return contexts;
    }

    /** Empties the device's store of channel objects. */
    public void emptyDB(Context context) {
        db.empty();
    }

    public DB getDBInstance() {
        return db;
    }

    public API getAPIInstance() {
        return api;
    }

    public Channel subscribe(TelepatContext context, String modelName, OnChannelEventListener listener,
                             Class objectType) {
        return subscribe(context, modelName, null, null, null, null, null, objectType, listener);
    }

    /** Objects of modelName whose "<parentModel>_id" is parentId; objectId and userId are not supported. */
    public Channel subscribe(TelepatContext context, String modelName, String objectId, String userId,
                             String parentModel, String parentId, HashMap<String, Object> filters,
                             Class objectType, OnChannelEventListener listener) {
        Channel channel = new Channel(context, modelName, parentModel, parentId, filters, objectType, listener);
        channel.subscribe();
        return channel;
    }

    /** Counts the server's matching objects; objectId, userId, sort and aggregation are not supported. */
    public void count(TelepatContext context, String modelName, String objectId, String userId,
                      String parentModel, String parentId, HashMap<String, Object> filters,
                      HashMap<String, Object> sort, HashMap<String, Object> aggregation,
                      TelepatCountCallback callback) {
        int count = server().getObjects(modelName, context != null ? context.getId() : null,
                parentModel, parentId, filters).size();
        post(() -> callback.onSuccess(count, null));
    }

    /** Tokens never expire here. */
    public void refreshToken(TelepatRequestListener listener) {
        request(listener, () -> { });
    }

    public void loginWithUsername(String email, String password, TelepatRequestListener listener) {
        request(listener, () -> logIn(server().login(email, password)));
    }

    /** Logs in the Facebook user of the token, creating a Telepat user on first use. */
    public void registerFacebookUser(String facebookToken, TelepatRequestListener listener) {
        request(listener, () -> logIn(server().registerFacebook(facebookToken)));
    }

    /** Links the token's Facebook user to the account of email (409: linked to another user). */
    public void loginWithFacebook(String facebookToken, String email, TelepatRequestListener listener) {
        request(listener, () -> logIn(server().linkFacebook(facebookToken, email)));
    }

    /** Username = email; the account can log in at once (no confirmation e-mail). 409: exists. */
    public void createUser(String email, String password, String name, HashMap<String, String> additionalMetadata,
                           UserCreateListener listener) {
        Map<String, Object> fields = new HashMap<>();
        if (additionalMetadata != null) {
            fields.putAll(additionalMetadata);
        }
        fields.put("username", email);
        fields.put("email", email);
        fields.put("password", password);
        fields.put("name", name);
        boolean created = server().createUser(fields) != null;
        post(() -> {
            if (created) {
                listener.onUserCreateSuccess();
            } else {
                listener.onUserCreateFailure(TelepatServer.fail(409, "User already exists"));
            }
        });
    }

    /** The logged-in user's metadata record ("id", "user_id", ...). */
    public void getUserMetadata(Callback<GenericApiResponse> callback) {
        respond(callback, () -> {
            Object userId = loggedInUser != null ? loggedInUser.get("id") : null;
            if (userId == null) {
                throw TelepatServer.fail(401, "Not logged in");
            }
            return server().metadataOf(userId.toString());
        });
    }

    public void updateUser(ArrayList<UserUpdatePatch> patches, String userId, TelepatRequestListener listener) {
        request(listener, () -> {
            for (UserUpdatePatch patch : patches) {
                if (!server().updateObject(TelepatServer.USER, userId, patch.getFieldName(), patch.getFieldValue())) {
                    throw TelepatServer.fail(404, "User not found");
                }
            }
            if (loggedInUser != null && userId.equals(loggedInUser.get("id"))) {
                logIn(server().getObject(TelepatServer.USER, userId));
            }
        });
    }

    public void updateUserMetadata(UserUpdatePatch patch, String metadataId, TelepatRequestListener listener) {
        request(listener, () -> {
            if (!server().updateObject(TelepatServer.METADATA, metadataId, patch.getFieldName(), patch.getFieldValue())) {
                throw TelepatServer.fail(404, "User metadata not found");
            }
        });
    }

    /** The logged-in user's record (the live map, JSON-typed), or null. */
    public Map<String, Object> getLoggedInUserInfo() {
        return loggedInUser;
    }

    /** The server keeps the link it would have mailed: TelepatServer.getLastPasswordResetLink(). */
    public void requestPasswordResetEmail(String email, String callbackUrl, TelepatRequestListener listener) {
        request(listener, () -> server().requestPasswordReset(email, callbackUrl));
    }

    public void resetPassword(String userId, String token, String newPassword, TelepatRequestListener listener) {
        request(listener, () -> server().resetPassword(userId, token, newPassword));
    }

    public void logout() {
        loggedInUser = null;
    }

    public void appendToIndexedList(Map<String, String> member, String listName, String property,
                                    Callback<GenericApiResponse> callback) {
        respond(callback, () -> {
            server().appendToIndex(listName, property, member);
            return gson.toJsonTree(member);
        });
    }

    /** content maps each value to its member in the list, or to false. */
    public void objectsExistsInIndex(List<String> values, String listName, String property,
                                     Callback<GenericApiResponse> callback) {
        respond(callback, () -> server().lookUpIndex(listName, property, values));
    }

    /** Runs on the main thread (TelepatServer.publish) before the channels hear of the change. */
    void contextChanged(String kind, JsonObject object) {
        if (contexts == null) {
            return;
        }
        String id = object.get("id").getAsString();
        TelepatContext fresh = gson.fromJson(object, TelepatContext.class), context = contexts.get(id);
        if (kind.equals("removed")) {
            contexts.remove(id);
            context = context != null ? context : fresh;
        } else if (context != null && context.getMeta() != null && fresh.getMeta() != null) {
            // In place, so a show keeps its edition instance.
            context.getMeta().clear();
            context.getMeta().putAll(fresh.getMeta());
        } else {
            contexts.put(id, context = fresh);
        }
        if (contextsListener == null) {
            return;
        }
        if (kind.equals("added")) {
            contextsListener.onContextAdded(context);
        } else if (kind.equals("modified")) {
            contextsListener.onContextUpdated(context);
        } else {
            contextsListener.onContextEnded(context);
        }
    }

    private void logIn(JsonObject user) {
        HashMap<String, Object> info = gson.fromJson(user, MAP);
        if (loggedInUser == null) {
            loggedInUser = info;
        } else {
            loggedInUser.clear();
            loggedInUser.putAll(info);
        }
    }

    private static TelepatServer server() {
        return TelepatServer.get();
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private static Response ok() {
        return new Response("telepat:/", 200, "OK", Collections.<Header>emptyList(), null);
    }

    /** Runs the request now; answers the listener later on the main thread. */
    private static void request(TelepatRequestListener listener, Runnable request) {
        RetrofitError failure = null;
        try {
            request.run();
        } catch (RetrofitError error) {
            failure = error;
        }
        RetrofitError error = failure;
        post(() -> {
            if (error == null) {
                listener.onSuccess();
            } else {
                listener.onError(error);
            }
        });
    }

    private interface Call {
        JsonElement run();
    }

    private static void respond(Callback<GenericApiResponse> callback, Call call) {
        GenericApiResponse response = new GenericApiResponse();
        RetrofitError failure = null;
        try {
            response.content = gson.fromJson(call.run(), MAP);
        } catch (RetrofitError error) {
            failure = error;
        }
        RetrofitError error = failure;
        post(() -> {
            if (error == null) {
                callback.success(response, ok());
            } else {
                callback.failure(error);
            }
        });
    }

    /** Returned by getDBInstance(): the device's store of objects per subscription identifier. */
    public static class DB {
        private final Map<String, Map<String, TelepatBaseModel>> channels = new HashMap<>();

        public synchronized void deleteChannelObjects(String subscriptionIdentifier) {
            channels.remove(subscriptionIdentifier);
        }

        /** Stand-in internal (Channel): the objects held for an identifier, by id. */
        public synchronized Map<String, TelepatBaseModel> channelObjects(String subscriptionIdentifier) {
            Map<String, TelepatBaseModel> objects = channels.get(subscriptionIdentifier);
            if (objects == null) {
                objects = Collections.synchronizedMap(new LinkedHashMap<String, TelepatBaseModel>());
                channels.put(subscriptionIdentifier, objects);
            }
            return objects;
        }

        synchronized void empty() {
            channels.clear();
        }
    }

    /** Returned by getAPIInstance(). */
    public static class API {
        /** body: {"model", "context" (id), "content"}; answers {"id": the new id}. */
        @SuppressWarnings("unchecked")
        public void create(Map<String, Object> body, Callback<HashMap<String, String>> callback) {
            HashMap<String, String> result = new HashMap<>();
            RetrofitError failure = null;
            Object model = body.get("model"), context = body.get("context"), content = body.get("content");
            if (model == null || context == null || !(content instanceof Map)) {
                failure = TelepatServer.fail(400, "model, context and content are required");
            } else if (server().getObject(TelepatServer.CONTEXT, context.toString()) == null) {
                failure = TelepatServer.fail(404, "Context not found");
            } else {
                result.put("id", server().createObject(model.toString(), context.toString(), (Map<String, ?>) content));
            }
            RetrofitError error = failure;
            post(() -> {
                if (error == null) {
                    callback.success(result, ok());
                } else {
                    callback.failure(error);
                }
            });
        }
    }
}
