/*
 * Keeps key-value pairs in two layers: a concurrent in-memory map that lives as long as this
 * object, and a private SharedPreferences file named by the caller. Each saver sets the memory
 * value first and then queues the stored one with apply, so a read right after a save sees the new
 * value before the disk write ends. Typed readers convert what get returns and fall back to the
 * given default when the type does not match. JSON arrays and Serializable objects are stored as
 * strings.
 */
package mobi.brisatia.mobile.service.session;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The app session: {@code put}/{@code get} keep values for this run only; the {@code save*} methods
 * also store them in SharedPreferences. The {@code get*} readers look at this run's values first,
 * then at the stored ones.
 */
public class SessionService {
    /**
     * Stands for an explicit null in memory, since ConcurrentHashMap refuses null values; it lets
     * put(key, null) hide a stored value for this run.
     */
    private static final Object NULL = new Object();
    private final Map<String, Object> memory = new ConcurrentHashMap<>();
    private final SharedPreferences prefs;

    public SessionService(Context context, String name) {
        prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public void put(String key, Object value) {
        memory.put(key, value == null ? NULL : value);
    }

    public Object get(String key) {
        // A key with no value in memory falls through to the stored one, read from the preferences
        // map.
        Object value = memory.get(key);
        if (value != null) {
            return value == NULL ? null : value;
        }
        return prefs.getAll().get(key);
    }

    public boolean containsKey(String key) {
        // Also true for a key put with null, since memory then holds NULL.
        return memory.containsKey(key) || prefs.contains(key);
    }

    public void remove(String key) {
        // Clears both layers; apply writes the removal to disk in the background.
        memory.remove(key);
        prefs.edit().remove(key).apply();
    }

    public String getString(String key, String defaultValue) {
        Object value = get(key);
        // Any kept type is turned into text, so an int saved as 5 reads back as "5".
        return value == null ? defaultValue : value.toString();
    }

    public void saveString(String key, String value) {
        put(key, value);
        prefs.edit().putString(key, value).apply();
    }

    public int getInt(String key, int defaultValue) {
        Object value = get(key);
        // Any Number is narrowed with intValue, so a long saved as 4294967297 reads back as 1.
        return value instanceof Number ? ((Number) value).intValue() : defaultValue;
    }

    public void saveInt(String key, int value) {
        put(key, value);
        prefs.edit().putInt(key, value).apply();
    }

    public long getLong(String key, long defaultValue) {
        Object value = get(key);
        return value instanceof Number ? ((Number) value).longValue() : defaultValue;
    }

    public void saveLong(String key, long value) {
        put(key, value);
        prefs.edit().putLong(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        Object value = get(key);
        // Only a real Boolean counts; the string "true" gives the default.
        return value instanceof Boolean ? (Boolean) value : defaultValue;
    }

    public void saveBoolean(String key, boolean value) {
        put(key, value);
        prefs.edit().putBoolean(key, value).apply();
    }

    @SuppressWarnings("unchecked")
    public Set<String> getStringSet(String key, Set<String> defaultValue) {
        Object value = get(key);
        // Only checks that the value is a Set; the element types are not checked.
        return value instanceof Set ? (Set<String>) value : defaultValue;
    }

    public void saveStringSet(String key, Set<String> value) {
        put(key, value);
        prefs.edit().putStringSet(key, value).apply();
    }

    public JSONObject getJSONObject(String key) {
        Object value = get(key);
        // A JSONObject held in memory comes back as that same object. Any other value is parsed
        // from its text, and text that is not a JSON object gives null.
        if (value instanceof JSONObject || value == null) {
            return (JSONObject) value;
        }
        try {
            return new JSONObject(value.toString());
        } catch (JSONException e) {
            return null;
        }
    }

    public JSONArray getJSONArray(String key) {
        Object value = get(key);
        if (value instanceof JSONArray || value == null) {
            return (JSONArray) value;
        }
        try {
            return new JSONArray(value.toString());
        } catch (JSONException e) {
            return null;
        }
    }

    public void saveJSONArray(String key, JSONArray value) {
        put(key, value);
        // Stored as JSON text while memory keeps the JSONArray itself, and getJSONArray parses
        // that text after a restart. A null array removes the stored entry, as putString with null
        // does.
        prefs.edit().putString(key, value == null ? null : value.toString()).apply();
    }

    public Serializable getSerializable(String key) {
        // Reads memory directly rather than through get. A String found there is not returned even
        // though String is Serializable; the lookup goes on to the stored text.
        Object value = memory.get(key);
        if (value instanceof Serializable && !(value instanceof String)) {
            return (Serializable) value;
        }
        String stored = prefs.getString(key, null);
        if (stored == null) {
            return null;
        }
        // The stored text is Base64 of Java-serialized bytes, as saveSerializable wrote it. Bad
        // Base64 (IllegalArgumentException), a broken stream and a missing class all return null.
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(stored, Base64.NO_WRAP)))) {
            Serializable object = (Serializable) in.readObject();
            // The decoded object is kept in memory so that later reads skip decoding.
            memory.put(key, object);
            return object;
        } catch (IOException | ClassNotFoundException | IllegalArgumentException e) {
            return null;
        }
    }

    public void saveSerializable(String key, Serializable value) {
        // A null value removes the key from both layers instead of storing a null.
        if (value == null) {
            remove(key);
            return;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Serialized before anything is stored, so an object that cannot be written throws and
        // leaves both layers unchanged.
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(value);
        } catch (IOException e) {
            throw new IllegalArgumentException("not serializable: " + key, e);
        }
        put(key, value);
        prefs.edit().putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP)).apply();
    }
}
