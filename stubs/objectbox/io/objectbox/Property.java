/* Stand-in for ObjectBox (see Box.java): one stored property: its id in a record, its field name and type, and its converter. */
package io.objectbox;

public class Property<T> {
    public final int id;
    public final String name;
    public final Class<?> type;
    public final Class<?> converterClass;

    public Property(EntityInfo<T> entity, int ordinal, int id, Class<?> type, String name) {
        this(entity, ordinal, id, type, name, false, name, null, null);
    }

    public Property(EntityInfo<T> entity, int ordinal, int id, Class<?> type, String name, boolean isId, String dbName) {
        this(entity, ordinal, id, type, name, isId, dbName, null, null);
    }

    public Property(EntityInfo<T> entity, int ordinal, int id, Class<?> type, String name, boolean isId, String dbName,
                    Class<?> converterClass, Class<?> customType) {
        this.id = id;
        this.name = name;
        this.type = type;
        this.converterClass = converterClass;
    }
}
