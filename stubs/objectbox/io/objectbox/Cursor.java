/*
 * Stand-in for ObjectBox (see Box.java): the base of the generated cursors. Their put hands an
 * entity's values over in collect calls, by property id (id 0 marks an empty slot); the first call
 * of a put opens the record and the last one stores it in the box and returns its id.
 */
package io.objectbox;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public abstract class Cursor<T> {
    protected static final int PUT_FLAG_FIRST = 1;
    protected static final int PUT_FLAG_COMPLETE = 2;

    private static final Map<Long, Cursor<?>> OPEN = new ConcurrentHashMap<>();
    private static final AtomicLong HANDLES = new AtomicLong();

    protected final long cursor;
    private final Box<T> box;
    private Map<Integer, Object> record = new HashMap<>();

    protected Cursor(Transaction tx, long cursor, EntityInfo<T> entityInfo, BoxStore boxStore) {
        this.cursor = cursor;
        this.box = boxStore.boxFor(entityInfo.getEntityClass());
        OPEN.put(cursor, this);
    }

    static long newHandle() {
        return HANDLES.incrementAndGet();
    }

    void close() {
        OPEN.remove(cursor);
    }

    public abstract long getId(T entity);

    public abstract long put(T entity);

    /**
     * Unlike ObjectBox, whose collect calls are native, this gathers values in a per-cursor map
     * and passes them to Box.store only on the complete flag. A call without the first flag adds
     * to the record that the last call opened.
     */
    private static long collect(long cursor, long keyId, int flags, Object... idsAndValues) {
        Cursor<?> c = OPEN.get(cursor);
        if ((flags & PUT_FLAG_FIRST) != 0) c.record = new HashMap<>();
        for (int i = 0; i < idsAndValues.length; i += 2) {
            int id = (Integer) idsAndValues[i];
            if (id != 0) c.record.put(id, idsAndValues[i + 1]);
        }
        return (flags & PUT_FLAG_COMPLETE) != 0 ? c.box.store(keyId, c.record) : 0;
    }

    protected static long collect400000(long cursor, long keyId, int flags,
                                        int idStr1, String str1, int idStr2, String str2, int idStr3, String str3, int idStr4, String str4) {
        return collect(cursor, keyId, flags, idStr1, str1, idStr2, str2, idStr3, str3, idStr4, str4);
    }

    protected static long collect313311(long cursor, long keyId, int flags,
                                        int idStr1, String str1, int idStr2, String str2, int idStr3, String str3,
                                        int idBytes1, byte[] bytes1,
                                        int idLong1, long long1, int idLong2, long long2, int idLong3, long long3,
                                        int idInt1, int int1, int idInt2, int int2, int idInt3, int int3,
                                        int idFloat1, float float1, int idDouble1, double double1) {
        return collect(cursor, keyId, flags, idStr1, str1, idStr2, str2, idStr3, str3, idBytes1, bytes1,
                idLong1, long1, idLong2, long2, idLong3, long3, idInt1, int1, idInt2, int2, idInt3, int3,
                idFloat1, float1, idDouble1, double1);
    }

    protected static long collect004000(long cursor, long keyId, int flags,
                                        int idLong1, long long1, int idLong2, long long2, int idLong3, long long3, int idLong4, long long4) {
        return collect(cursor, keyId, flags, idLong1, long1, idLong2, long2, idLong3, long3, idLong4, long4);
    }
}
