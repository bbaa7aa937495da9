// Stand-in for the Telepat SDK and its server (io.telepat.sdk): in-process, no network.
package io.telepat.sdk.models;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import io.telepat.sdk.Telepat;
import io.telepat.sdk.TelepatServer;
import io.telepat.sdk.networking.responses.TelepatCountCallback;

import java.beans.PropertyChangeSupport;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A query (model in a context, optionally under a parent and filtered) and the objects the device
 * keeps for it. Objects are kept per subscription identifier in Telepat's DB and shared by every
 * channel with that identifier; of those, only the newest subscribed channel gets live events.
 * All callbacks come asynchronously on the main thread. Every object handed out writes the changes
 * its setters fire back to the server, whose echo then comes back as onObjectModified.
 */
public class Channel {
    private static final Gson gson = new Gson();

    private final TelepatContext context;
    private final String modelName;
    private final String parentModel;
    private final String parentId;
    private final HashMap<String, Object> filters;
    private final Class objectType;
    private final OnChannelEventListener listener;

    /** Stand-in internal (Telepat.subscribe); the app builds channels with the Builder. */
    public Channel(TelepatContext context, String modelName, String parentModel, String parentId,
                   HashMap<String, Object> filters, Class objectType, OnChannelEventListener listener) {
        this.context = context;
        this.modelName = modelName;
        this.parentModel = parentModel;
        this.parentId = parentId;
        this.filters = filters;
        this.objectType = objectType;
        this.listener = listener;
    }

    public static class Builder {
        private TelepatContext context;
        private String modelName;
        private Class objectType;
        private OnChannelEventListener listener;
        private HashMap<String, Object> filters;

        /** Without a context the channel spans all contexts (e.g. the "user" model). */
        public Builder setContext(TelepatContext context) {
            this.context = context;
            return this;
        }

        public Builder setModelName(String modelName) {
            this.modelName = modelName;
            return this;
        }

        public Builder setObjectType(Class objectType) {
            this.objectType = objectType;
            return this;
        }

        public Builder setChannelEventListener(OnChannelEventListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setFilters(HashMap<String, Object> filters) {
            this.filters = filters;
            return this;
        }

        public Channel build() {
            return new Channel(context, modelName, null, null, filters, objectType, listener);
        }
    }

    /** The same for every channel of the same query, whatever offset or limit. */
    public String getSubscriptionIdentifier() {
        return "blg:" + (context != null ? context.getId() : "") + ":" + modelName
                + (parentModel != null ? ":" + parentModel + ":" + parentId : "")
                + (filters != null ? ":" + gson.toJson(filters) : "");
    }

    /** Starts live events and fetches the current state (objects not yet held, then completion). */
    public void subscribe() {
        fetch(true, 0, Integer.MAX_VALUE);
    }

    /** A one-shot fetch of a window of the current state; no live events. */
    public void getCurrentState(int offset, int limit) {
        fetch(false, offset, limit);
    }

    public void unsubscribe() {
        TelepatServer.get().unlisten(getSubscriptionIdentifier(), this);
    }

    /** The number of matching objects on the server; sort and aggregation are not supported. */
    public void count(TelepatCountCallback callback, HashMap<String, Object> sort,
                      HashMap<String, Object> aggregation) {
        int count = query(TelepatServer.get()).size();
        post(() -> callback.onSuccess(count, null));
    }

    /** All objects held for this channel's identifier, as instances of the object type. */
    public List<TelepatBaseModel> getChannelObjects() {
        Map<String, TelepatBaseModel> held = held();
        synchronized (held) {
            return new ArrayList<>(held.values());
        }
    }

    /** Replays the held objects to onObjectAdded, at once on the caller's thread. */
    public void notifyStoredObjects() {
        for (TelepatBaseModel object : getChannelObjects()) {
            listener.onObjectAdded(object);
        }
    }

    /** Stand-in internal (TelepatServer): a live event, on the main thread. */
    public void deliver(String kind, JsonObject object, String field) {
        Map<String, TelepatBaseModel> held = held();
        String id = TelepatServer.text(object.get("id"));
        TelepatBaseModel known = held.get(id);
        if (known == null && !TelepatServer.matches(object, modelName, context != null ? context.getId() : null,
                parentModel, parentId, filters)) {
            return;
        }
        if (kind.equals("removed")) {
            held.remove(id);
            listener.onObjectRemoved(known, id);
        } else if (known == null) {
            add(object);
        } else if (kind.equals("modified")) {
            setField(known, field, object.get(field));
            listener.onObjectModified(known, field, TelepatServer.text(object.get(field)));
        }
    }

    private void fetch(boolean live, int offset, int limit) {
        TelepatServer server = TelepatServer.get();
        if (context != null && server.getObject("context", context.getId()) == null) {
            post(() -> listener.onError(404, "Context not found"));
            return;
        }
        List<JsonObject> found;
        synchronized (server) {
            found = query(server);
            if (live) {
                server.listen(getSubscriptionIdentifier(), this);
            }
        }
        int from = Math.max(0, Math.min(offset, found.size()));
        List<JsonObject> page = found.subList(from, from + Math.min(Math.max(0, limit), found.size() - from));
        post(() -> {
            for (JsonObject object : page) {
                add(object);
            }
            listener.onSubscribeComplete();
        });
    }

    private List<JsonObject> query(TelepatServer server) {
        return server.getObjects(modelName, context != null ? context.getId() : null, parentModel, parentId, filters);
    }

    private Map<String, TelepatBaseModel> held() {
        return Telepat.getInstance().getDBInstance().channelObjects(getSubscriptionIdentifier());
    }

    /** Holds and announces an object not held yet. */
    private void add(JsonObject object) {
        Map<String, TelepatBaseModel> held = held();
        String id = TelepatServer.text(object.get("id"));
        if (!held.containsKey(id)) {
            TelepatBaseModel model = make(object);
            held.put(id, model);
            listener.onObjectAdded(model);
        }
    }

    /** An instance whose setters write back to the server. */
    private TelepatBaseModel make(JsonObject object) {
        TelepatBaseModel model = (TelepatBaseModel) gson.fromJson(object, objectType);
        if (model.telepatChangeMonitor == null) {
            model.telepatChangeMonitor = new PropertyChangeSupport(model);
        }
        String id = model.getId();
        model.telepatChangeMonitor.addPropertyChangeListener(event ->
                TelepatServer.get().updateObject(modelName, id, event.getPropertyName(), event.getNewValue()));
        return model;
    }

    /** Applies one JSON field to the field it deserializes into; local-only fields stay. */
    private static void setField(Object target, String name, JsonElement value) {
        for (Class<?> type = target.getClass(); type != null; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                SerializedName serializedName = field.getAnnotation(SerializedName.class);
                if ((field.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) != 0
                        || !name.equals(serializedName != null ? serializedName.value() : field.getName())) {
                    continue;
                }
                Object converted = gson.fromJson(value, field.getGenericType());
                if (converted != null || !field.getType().isPrimitive()) {
                    try {
                        field.setAccessible(true);
                        field.set(target, converted);
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
                return;
            }
        }
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
