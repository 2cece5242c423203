/*
 * Stand-in for ObjectBox (io.objectbox:objectbox-java and its native library), built where no
 * native library of it is served (Arm machines; see the README). A box keeps its entity's records
 * in one file of the store's directory. The generated cursor hands a record's values over by
 * property id; a read builds the entity back by setting each property's field, through the
 * property's converter where it has one.
 */
package io.objectbox;

import io.objectbox.converter.PropertyConverter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class Box<T> {
    private final BoxStore store;
    private final EntityInfo<T> info;
    private final File file;
    private final TreeMap<Long, HashMap<Integer, Object>> records;

    @SuppressWarnings("unchecked")
    Box(BoxStore store, EntityInfo<T> info, File file) {
        this.store = store;
        this.info = info;
        this.file = file;
        TreeMap<Long, HashMap<Integer, Object>> saved = new TreeMap<>();
        if (file.exists()) {
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
                saved = (TreeMap<Long, HashMap<Integer, Object>>) in.readObject();
            } catch (IOException | ClassNotFoundException e) {
                throw new IllegalStateException("cannot read " + file, e);
            }
        }
        records = saved;
    }

    public synchronized long put(T entity) {
        Cursor<T> cursor = info.getCursorFactory().createCursor(new Transaction(), Cursor.newHandle(), store);
        try {
            return cursor.put(entity);
        } finally {
            cursor.close();
        }
    }

    /** A complete record from the cursor: id 0 takes the next free id. */
    long store(long id, Map<Integer, Object> record) {
        if (id == 0) id = records.isEmpty() ? 1 : records.lastKey() + 1;
        records.put(id, new HashMap<>(record));
        write();
        return id;
    }

    public synchronized T get(long id) {
        HashMap<Integer, Object> record = records.get(id);
        return record == null ? null : entity(id, record);
    }

    public synchronized List<T> getAll() {
        List<T> all = new ArrayList<>();
        records.forEach((id, record) -> all.add(entity(id, record)));
        return all;
    }

    public synchronized long count() {
        return records.size();
    }

    public synchronized void removeAll() {
        records.clear();
        write();
    }

    private void write() {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(records);
        } catch (IOException e) {
            throw new IllegalStateException("cannot write " + file, e);
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private T entity(long id, Map<Integer, Object> record) {
        try {
            Constructor<T> constructor = info.getEntityClass().getDeclaredConstructor();
            constructor.setAccessible(true);
            T entity = constructor.newInstance();
            for (Property property : info.getAllProperties()) {
                Object value = property == info.getIdProperty() ? (Object) id : record.get(property.id);
                if (value != null && property.converterClass != null) {
                    value = ((PropertyConverter) property.converterClass.getDeclaredConstructor().newInstance()).convertToEntityProperty(value);
                }
                Field field = info.getEntityClass().getDeclaredField(property.name);
                field.setAccessible(true);
                field.set(entity, fit(value, field.getType()));
            }
            return entity;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot build " + info.getEntityName(), e);
        }
    }

    /** A stored number in the field's own type; a missing value is null, or 0 for a primitive. */
    private static Object fit(Object value, Class<?> type) {
        if (value == null) return type.isPrimitive() ? fit(0L, type) : null;
        if (type == int.class || type == Integer.class) return ((Number) value).intValue();
        if (type == long.class || type == Long.class) return ((Number) value).longValue();
        return value;
    }
}
