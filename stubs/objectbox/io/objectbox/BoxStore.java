/* Stand-in for ObjectBox (see Box.java): the store's directory and one box per entity. */
package io.objectbox;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Unlike ObjectBox, which releases the store on close, close here only sets the flag and the boxes
 * keep working.
 */
public class BoxStore {
    private final Map<Class<?>, Box<?>> boxes = new HashMap<>();
    private boolean closed;

    BoxStore(File directory, List<EntityInfo<?>> entities) {
        directory.mkdirs();
        for (EntityInfo<?> info : entities) boxes.put(info.getEntityClass(), new Box<>(this, info, new File(directory, info.getDbName() + ".db")));
    }

    @SuppressWarnings("unchecked")
    public <T> Box<T> boxFor(Class<T> entityClass) {
        Box<T> box = (Box<T>) boxes.get(entityClass);
        if (box == null) throw new IllegalArgumentException(entityClass + " is not an entity of this store");
        return box;
    }

    public boolean isClosed() {
        return closed;
    }

    public void close() {
        closed = true;
    }
}
