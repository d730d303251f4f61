/*
 * A contract for a key-value store limited to String and Long values, which callers read back by
 * naming the type they expect.
 */
package io.flutter.plugins.utils;

/**
 * A named store of simple values.
 */
public interface IPreference {

    enum DataType {
        STRING,
        LONG
    }

    /**
     * Stores a String or a Long under key.
     */
    void put(String key, Object value);

    /**
     * Reads key as the given type; a missing String is "" and a missing Long 0L.
     */
    Object get(String key, DataType type);
}
