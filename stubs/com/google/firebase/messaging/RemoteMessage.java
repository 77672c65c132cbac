// Stand-in for Firebase Cloud Messaging's RemoteMessage: a plain holder of one push (sender, data map, optional notification title/body), built from a Bundle or through its Builder.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage {

    /** Bundle keys of the notification part; every key starting with "google." or "gcm.", and "from", "collapse_key", "message_type", are not data. */
    public static final String KEY_FROM = "from";
    public static final String KEY_NOTIFICATION_TITLE = "gcm.notification.title";
    public static final String KEY_NOTIFICATION_BODY = "gcm.notification.body";

    private final String from;
    private final Map<String, String> data;
    private final Notification notification;

    public RemoteMessage(Bundle bundle) {
        Map<String, String> map = new HashMap<>();
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            if (!(value instanceof String) || key.startsWith("google.") || key.startsWith("gcm.")
                    || key.equals(KEY_FROM) || key.equals("collapse_key") || key.equals("message_type")) {
                continue;
            }
            map.put(key, (String) value);
        }
        this.from = bundle.getString(KEY_FROM);
        this.data = Collections.unmodifiableMap(map);
        String title = bundle.getString(KEY_NOTIFICATION_TITLE);
        String body = bundle.getString(KEY_NOTIFICATION_BODY);
        this.notification = title != null || body != null ? new Notification(title, body) : null;
    }

    public String getFrom() {
        return from;
    }

    /** The data payload; empty, never null, when the push had none. */
    public Map<String, String> getData() {
        return data;
    }

    /** The notification part, or null when the push had none. */
    public Notification getNotification() {
        return notification;
    }

    public static class Notification {
        private final String title;
        private final String body;

        Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }

    public static class Builder {
        private final Bundle bundle = new Bundle();

        /** from: the sender, as getFrom() will give it. */
        public Builder(String from) {
            bundle.putString(KEY_FROM, from);
        }

        public Builder addData(String key, String value) {
            bundle.putString(key, value);
            return this;
        }

        /** Replaces the data added so far. */
        public Builder setData(Map<String, String> data) {
            for (String key : new ArrayList<>(bundle.keySet())) {
                if (!key.startsWith("gcm.") && !key.equals(KEY_FROM)) {
                    bundle.remove(key);
                }
            }
            for (Map.Entry<String, String> e : data.entrySet()) {
                bundle.putString(e.getKey(), e.getValue());
            }
            return this;
        }

        /**
         * Firebase's Builder has no such method; only this stub can build a notification part.
         */
        public Builder setNotification(String title, String body) {
            bundle.putString(KEY_NOTIFICATION_TITLE, title);
            bundle.putString(KEY_NOTIFICATION_BODY, body);
            return this;
        }

        public RemoteMessage build() {
            return new RemoteMessage(bundle);
        }
    }
}
