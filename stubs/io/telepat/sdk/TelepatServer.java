// Stand-in for the Telepat SDK and its server (io.telepat.sdk): in-process, no network.
package io.telepat.sdk;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import io.telepat.sdk.models.Channel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import retrofit.RetrofitError;
import retrofit.client.Header;
import retrofit.client.Response;
import retrofit.converter.GsonConverter;
import retrofit.mime.TypedString;

/**
 * The Telepat server, inside the app's JVM. Every record is a JSON object of a model with "id" (a
 * String), "type" (the model), "context_id" (when it lies in a context) and "created" (epoch
 * seconds). Contexts are records of model "context", users of "user" (their "password" never
 * leaves the server) and each user's metadata of "user_metadata". Values keep their JSON types.
 *
 * Its public methods double as the admin surface: a test or a try acts as the server's admin or as
 * another user's device with createObject / updateObject / deleteObject, setContextMeta,
 * createUser, addFacebookAccount and getLastPasswordResetLink; such changes reach the app's live
 * channels like its own. reset() starts afresh from the data file (see TelepatData).
 */
public final class TelepatServer {
    static final String CONTEXT = "context", USER = "user", METADATA = "user_metadata";
    private static final Gson gson = new Gson();
    private static volatile TelepatServer instance;

    private final Map<String, LinkedHashMap<String, JsonObject>> models = new HashMap<>();
    // "list/property" -> property value -> member
    private final Map<String, Map<String, JsonObject>> indexes = new HashMap<>();
    // Facebook access token -> {fid, name, email}: what Facebook would answer for the token
    private final Map<String, JsonObject> facebookAccounts = new HashMap<>();
    // password reset token -> user id
    private final Map<String, String> resetTokens = new HashMap<>();
    // subscription identifier -> the newest live channel for it
    private final Map<String, Channel> live = new HashMap<>();
    private String lastPasswordResetLink;

    public static synchronized TelepatServer get() {
        if (instance == null) {
            TelepatServer server = new TelepatServer();
            TelepatData.load(server);
            instance = server;
        }
        return instance;
    }

    /** Drops the server and the SDK's state (login, channels, stored objects). */
    public static synchronized void reset() {
        instance = null;
        Telepat.instance = null;
    }

    /** Creates an object (a context or user record too); content may carry its own "id". */
    public synchronized String createObject(String model, String contextId, Map<String, ?> content) {
        JsonObject object = put(model, contextId, gson.toJsonTree(content).getAsJsonObject());
        publish("added", object, null);
        return object.get("id").getAsString();
    }

    /** Replaces one field (value stored as JSON); false when there is no such object. */
    public synchronized boolean updateObject(String model, String id, String field, Object value) {
        JsonObject object = table(model).get(id);
        if (object == null) {
            return false;
        }
        object.add(field, gson.toJsonTree(value));
        publish("modified", object, field);
        return true;
    }

    public synchronized boolean deleteObject(String model, String id) {
        JsonObject object = table(model).remove(id);
        if (object != null) {
            publish("removed", object, null);
        }
        return object != null;
    }

    /** A copy of the object, or null. */
    public synchronized JsonObject getObject(String model, String id) {
        JsonObject object = table(model).get(id);
        return object != null ? copyOut(object) : null;
    }

    /** Copies of the matching objects in creation order; a null context matches any. */
    public synchronized List<JsonObject> getObjects(String model, String contextId, String parentModel,
                                                    String parentId, Map<String, Object> filters) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject object : table(model).values()) {
            if (matches(object, model, contextId, parentModel, parentId, filters)) {
                found.add(copyOut(object));
            }
        }
        return found;
    }

    /** Sets one key of a context's meta, e.g. an edition's "state" or "start_time". */
    public synchronized boolean setContextMeta(String contextId, String key, Object value) {
        JsonObject context = table(CONTEXT).get(contextId);
        if (context == null) {
            return false;
        }
        JsonObject meta = context.has("meta") ? context.getAsJsonObject("meta").deepCopy() : new JsonObject();
        meta.add(key, gson.toJsonTree(value));
        return updateObject(CONTEXT, contextId, "meta", meta);
    }

    /**
     * Creates a user and its metadata record. Fields need "username" (the e-mail for e-mail
     * accounts); "password", "fid", "name" etc. are optional. Returns the id, or null when the
     * username or fid is taken.
     */
    public synchronized String createUser(Map<String, ?> fields) {
        JsonObject user = gson.toJsonTree(fields).getAsJsonObject();
        if (findUser("username", user.get("username")) != null
                || (user.has("fid") && findUser("fid", user.get("fid")) != null)) {
            return null;
        }
        String id = createObject(USER, null, fields);
        Map<String, Object> metadata = new HashMap<>();
        metadata.put("user_id", id);
        createObject(METADATA, null, metadata);
        return id;
    }

    /** Makes the server accept a Facebook access token as the Facebook user fid. */
    public synchronized void addFacebookAccount(String token, String fid, String name, String email) {
        JsonObject account = new JsonObject();
        account.addProperty("fid", fid);
        account.addProperty("name", name);
        account.addProperty("email", email);
        facebookAccounts.put(token, account);
    }

    /** The link of the last password-reset e-mail (the stand-in sends no mail). */
    public synchronized String getLastPasswordResetLink() {
        return lastPasswordResetLink;
    }

    /** Stand-in internal (Channel): makes channel the one that gets live events for identifier. */
    public synchronized void listen(String identifier, Channel channel) {
        live.put(identifier, channel);
    }

    /** Stand-in internal (Channel). */
    public synchronized void unlisten(String identifier, Channel channel) {
        if (live.get(identifier) == channel) {
            live.remove(identifier);
        }
    }

    /**
     * Stand-in internal (Channel): model, context (null = any), parent (<parentModel>_id) and
     * filters {"and"|"or": [ {"is": {field: value}} | nested filter, ... ]}, values compared loosely
     * (2 == 2.0 == "2", an enum by its name).
     */
    public static boolean matches(JsonObject object, String model, String contextId, String parentModel,
                                  String parentId, Map<String, Object> filters) {
        return model.equals(text(object.get("type")))
                && (contextId == null || contextId.equals(text(object.get("context_id"))))
                && (parentModel == null || same(object.get(parentModel + "_id"), new JsonPrimitive(parentId)))
                && (filters == null || test(object, gson.toJsonTree(filters).getAsJsonObject()));
    }

    /** Stand-in internal (Channel): a JSON value as event text ("2", not "2.0"), null for none. */
    public static String text(JsonElement value) {
        if (value == null || value.isJsonNull()) {
            return null;
        }
        return value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    private static boolean test(JsonObject object, JsonObject filter) {
        for (Map.Entry<String, JsonElement> entry : filter.entrySet()) {
            String operator = entry.getKey();
            if (operator.equals("is")) {
                for (Map.Entry<String, JsonElement> is : entry.getValue().getAsJsonObject().entrySet()) {
                    if (!same(object.get(is.getKey()), is.getValue())) {
                        return false;
                    }
                }
            } else if (operator.equals("and") || operator.equals("or")) {
                boolean and = operator.equals("and"), result = and;
                for (JsonElement part : entry.getValue().getAsJsonArray()) {
                    result = and ? result && test(object, part.getAsJsonObject())
                            : result || test(object, part.getAsJsonObject());
                }
                if (!result) {
                    return false;
                }
            } else {
                throw new IllegalArgumentException("Telepat stand-in: unsupported filter " + operator);
            }
        }
        return true;
    }

    private static boolean same(JsonElement a, JsonElement b) {
        String x = text(a), y = text(b);
        if (x == null || y == null) {
            return x == y;
        }
        if (x.equals(y)) {
            return true;
        }
        try {
            return Double.parseDouble(x) == Double.parseDouble(y);
        } catch (NumberFormatException e) {
            return false;
        }
    }

    // --- the SDK's requests (run by Telepat; a failure is thrown as the RetrofitError it answers)

    synchronized JsonObject login(String username, String password) {
        JsonObject user = findUser("username", new JsonPrimitive(username));
        if (user == null) {
            throw fail(404, "User not found");
        }
        if (password == null || !password.equals(text(user.get("password")))) {
            throw fail(401, "Wrong password");
        }
        return copyOut(user);
    }

    /** Logs a Facebook user in, creating the user on first use. */
    synchronized JsonObject registerFacebook(String token) {
        JsonObject account = facebookAccount(token);
        JsonObject user = findUser("fid", account.get("fid"));
        if (user == null) {
            Map<String, Object> fields = gson.fromJson(account, Telepat.MAP);
            fields.put("username", text(account.get("fid")));
            String id = createUser(fields);
            if (id == null) {
                throw fail(409, "User already exists");
            }
            user = table(USER).get(id);
        }
        return copyOut(user);
    }

    /** Links a Facebook user to the account of username; 409 when another user has it. */
    synchronized JsonObject linkFacebook(String token, String username) {
        JsonObject account = facebookAccount(token);
        JsonObject user = findUser("username", new JsonPrimitive(username));
        if (user == null) {
            throw fail(404, "User not found");
        }
        JsonObject owner = findUser("fid", account.get("fid"));
        if (owner != null && owner != user) {
            throw fail(409, "Facebook account already linked to another user");
        }
        updateObject(USER, text(user.get("id")), "fid", account.get("fid"));
        return copyOut(user);
    }

    synchronized JsonObject metadataOf(String userId) {
        for (JsonObject metadata : table(METADATA).values()) {
            if (userId.equals(text(metadata.get("user_id")))) {
                return copyOut(metadata);
            }
        }
        throw fail(404, "User metadata not found");
    }

    synchronized void requestPasswordReset(String email, String callbackUrl) {
        JsonObject user = findUser("username", new JsonPrimitive(email));
        if (user == null) {
            throw fail(404, "User not found");
        }
        String token = UUID.randomUUID().toString(), userId = text(user.get("id"));
        resetTokens.put(token, userId);
        lastPasswordResetLink = callbackUrl + "?token=" + token + "&user_id=" + userId;
    }

    synchronized void resetPassword(String userId, String token, String password) {
        if (userId == null || !userId.equals(resetTokens.remove(token))) {
            throw fail(400, "Invalid or expired token");
        }
        updateObject(USER, userId, "password", password);
    }

    synchronized void appendToIndex(String list, String property, Map<String, String> member) {
        if (member.get(property) == null) {
            throw fail(400, "Member has no " + property);
        }
        index(list, property).put(member.get(property), gson.toJsonTree(member).getAsJsonObject());
    }

    /** Each value mapped to its member, or to false when the list has none. */
    synchronized JsonObject lookUpIndex(String list, String property, List<String> values) {
        JsonObject result = new JsonObject();
        for (String value : values) {
            JsonObject member = index(list, property).get(value);
            result.add(value, member != null ? member.deepCopy() : new JsonPrimitive(false));
        }
        return result;
    }

    static RetrofitError fail(int status, String message) {
        JsonObject body = new JsonObject();
        body.addProperty("status", status);
        body.addProperty("message", message);
        Response response = new Response("telepat:/", status, message, Collections.<Header>emptyList(),
                new TypedString(body.toString()));
        return RetrofitError.httpError("telepat:/", response, new GsonConverter(gson), Object.class);
    }

    // --- storage

    /** Stores without announcing it (the data file loader uses this too). */
    synchronized JsonObject put(String model, String contextId, JsonObject object) {
        object.addProperty("id", object.has("id") ? text(object.get("id")) : UUID.randomUUID().toString());
        object.addProperty("type", model);
        if (contextId != null) {
            object.addProperty("context_id", contextId);
        }
        if (!object.has("created")) {
            object.addProperty("created", System.currentTimeMillis() / 1000);
        }
        table(model).put(object.get("id").getAsString(), object);
        return object;
    }

    synchronized void addFacebookAccount(JsonObject account) {
        facebookAccounts.put(text(account.remove("token")), account);
    }

    private LinkedHashMap<String, JsonObject> table(String model) {
        LinkedHashMap<String, JsonObject> table = models.get(model);
        if (table == null) {
            models.put(model, table = new LinkedHashMap<>());
        }
        return table;
    }

    private Map<String, JsonObject> index(String list, String property) {
        Map<String, JsonObject> index = indexes.get(list + "/" + property);
        if (index == null) {
            indexes.put(list + "/" + property, index = new HashMap<>());
        }
        return index;
    }

    private JsonObject findUser(String field, JsonElement value) {
        if (text(value) == null) {
            return null;
        }
        for (JsonObject user : table(USER).values()) {
            if (same(user.get(field), value)) {
                return user;
            }
        }
        return null;
    }

    private JsonObject facebookAccount(String token) {
        JsonObject account = facebookAccounts.get(token);
        if (account == null) {
            throw fail(401, "Invalid Facebook token");
        }
        return account;
    }

    private static JsonObject copyOut(JsonObject object) {
        JsonObject copy = object.deepCopy();
        copy.remove("password");
        return copy;
    }

    /** Announces a change, on the main thread, to the SDK's contexts and the live channels. */
    private void publish(String kind, JsonObject object, String field) {
        if (instance != this) {
            return; // still loading, or dropped by reset()
        }
        JsonObject copy = copyOut(object);
        new Handler(Looper.getMainLooper()).post(() -> {
            Telepat telepat = Telepat.instance;
            if (telepat != null && CONTEXT.equals(text(copy.get("type")))) {
                telepat.contextChanged(kind, copy);
            }
            List<Channel> channels;
            synchronized (TelepatServer.this) {
                channels = new ArrayList<>(live.values());
            }
            for (Channel channel : channels) {
                channel.deliver(kind, copy, field);
            }
        });
    }
}
