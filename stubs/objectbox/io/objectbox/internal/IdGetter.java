/* Stand-in for ObjectBox (see Box.java): reads an entity's id. */
package io.objectbox.internal;

public interface IdGetter<T> {
    long getId(T object);
}
