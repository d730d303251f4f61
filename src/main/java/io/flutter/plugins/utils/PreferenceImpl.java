/*
 * Implements IPreference on one SharedPreferences file, opened in private mode through the
 * application context. Each getPreference call builds a new wrapper, but Android shares the
 * underlying file by name.
 */
package io.flutter.plugins.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * IPreference over the SharedPreferences file of the given name. Reach it through
 * PreferenceImpl.prefHolder.getPreference(context, name).
 */
public class PreferenceImpl implements IPreference {

    public static final PrefHolder prefHolder = new PrefHolder();

    private final SharedPreferences preferences;

    public static class PrefHolder {
        public IPreference getPreference(Context context, String name) {
            return new PreferenceImpl(context, name);
        }
    }

    private PreferenceImpl(Context context, String name) {
        // Using the application context keeps the wrapper from holding on to an activity.
        preferences = context.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    @Override
    public void put(String key, Object value) {
        SharedPreferences.Editor editor = preferences.edit();
        if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // Any value that is not a Long is stored as its String form, so a null value is stored
            // as the text "null".
            editor.putString(key, String.valueOf(value));
        }
        // apply writes to disk asynchronously, but a get made right after it already sees the new
        // value in memory.
        editor.apply();
    }

    @Override
    public Object get(String key, DataType type) {
        switch (type) {
            case LONG:
                return preferences.getLong(key, 0L);
            case STRING:
            default:
                return preferences.getString(key, "");
        }
    }
}
