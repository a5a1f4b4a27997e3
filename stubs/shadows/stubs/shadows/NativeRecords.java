package stubs.shadows;

import java.lang.reflect.Constructor;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stands in for the native core's objects (libconnectedcam): each native object is a record of
 * named values, reached through numbered handles. Several handles may share one record, as the
 * native wrappers made by createNative do. The shadows of the classes with native methods keep
 * their state here.
 */
public final class NativeRecords {
    private static final AtomicLong sNext = new AtomicLong(1);
    private static final Map<Long, Map<String, Object>> sHandles = new ConcurrentHashMap<>();

    private NativeRecords() {
    }

    /** A new record of the given kind holding the given key/value pairs; returns its handle. */
    public static long create(String kind, Object... keyValues) {
        Map<String, Object> record = Collections.synchronizedMap(new HashMap<>());
        record.put("kind", kind);
        for (int i = 0; i < keyValues.length; i += 2) {
            record.put((String) keyValues[i], keyValues[i + 1]);
        }
        return handle(record);
    }

    /** A new handle to the record. */
    public static long handle(Map<String, Object> record) {
        long handle = sNext.getAndIncrement();
        sHandles.put(handle, record);
        return handle;
    }

    /** A new handle to the record that the given handle reaches; 0 for none. */
    public static long share(long handle) {
        Map<String, Object> record = get(handle);
        return record == null ? 0 : handle(record);
    }

    /** The record, or null for a freed or unknown handle. */
    public static Map<String, Object> get(long handle) {
        return sHandles.get(handle);
    }

    public static void destroy(long handle) {
        sHandles.remove(handle);
    }

    @SuppressWarnings("unchecked")
    public static <T> T value(long handle, String key, T fallback) {
        Map<String, Object> record = get(handle);
        Object value = record == null ? null : record.get(key);
        return value == null ? fallback : (T) value;
    }

    public static void set(long handle, String key, Object value) {
        Map<String, Object> record = get(handle);
        if (record != null) {
            record.put(key, value);
        }
    }

    /**
     * Wraps the record in a new Java object through the class's private (long) constructor, as
     * native code does: the constructor takes its own handle through createNative.
     */
    public static <T> T wrap(Class<T> type, Map<String, Object> record) {
        long temporary = handle(record);
        try {
            Constructor<T> constructor = type.getDeclaredConstructor(long.class);
            constructor.setAccessible(true);
            return constructor.newInstance(temporary);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        } finally {
            destroy(temporary);
        }
    }

    /** Wraps the record in the Java class its kind names, in com.garmin.android.lib.video. */
    public static Object wrap(Map<String, Object> record) {
        try {
            return wrap(Class.forName("com.garmin.android.lib.video." + record.get("kind")), record);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
