package app.launcher;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.firebase.remoteconfig.RemoteConfigServer;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The program's remote configuration: the values last fetched from the remote config server. A key
 * the server does not set reads as null, and the caller's own default applies.
 */
public final class RemoteConfig extends ConfigHost {
    static RemoteConfig current;

    public final List<UpdateListener> listeners = new CopyOnWriteArrayList<>();
    private final SharedPreferences values;

    public RemoteConfig(Context context) {
        super(new PrefsHolder(context.getSharedPreferences("remote_config_status", Context.MODE_PRIVATE)));
        values = context.getSharedPreferences("remote_config_values", Context.MODE_PRIVATE);
        current = this;
    }

    /** Fetches the server's values; they replace the stored ones and the listeners are told. */
    public void fetch() {
        Date fetchTime = new Date();
        Map<String, String> fetched = null;
        Exception error = null;
        try {
            fetched = RemoteConfigServer.fetch();
        } catch (Exception e) {
            error = e;
        }
        new FetchResultHandler(this, fetchTime).onComplete(new RemoteFetchResult(error));
        if (fetched != null) {
            SharedPreferences.Editor editor = values.edit().clear();
            for (Map.Entry<String, String> entry : fetched.entrySet()) {
                editor.putString(entry.getKey(), entry.getValue());
            }
            editor.apply();
            for (UpdateListener listener : listeners) {
                listener.onUpdateChanged();
            }
        }
    }

    public String getString(String key) {
        return values.getString(key, null);
    }

    public Long getLong(String key) {
        String value = getString(key);
        return value == null ? null : Long.valueOf(value.trim());
    }

    public Boolean getBoolean(String key) {
        String value = getString(key);
        return value == null ? null : Boolean.valueOf(value.trim());
    }

    /** A value that is a JSON array of strings. */
    public List<String> getList(String key) {
        JSONArray array = getArray(key);
        if (array == null) {
            return null;
        }
        List<String> list = new ArrayList<>(array.length());
        for (int i = 0; i < array.length(); i++) {
            list.add(array.optString(i));
        }
        return list;
    }

    /** A value that is a JSON array of integers, else the given default. */
    public List<Integer> getIntList(String key, List<Integer> defaultValue) {
        JSONArray array = getArray(key);
        if (array == null) {
            return defaultValue;
        }
        List<Integer> list = new ArrayList<>(array.length());
        for (int i = 0; i < array.length(); i++) {
            list.add(array.optInt(i));
        }
        return list;
    }

    private JSONArray getArray(String key) {
        String value = getString(key);
        try {
            return value == null ? null : new JSONArray(value);
        } catch (JSONException e) {
            Logger.report(e, key);
            return null;
        }
    }
}
