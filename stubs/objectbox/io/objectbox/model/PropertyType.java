/* Stand-in for ObjectBox (see Box.java): the stored types the model names. */
package io.objectbox.model;

public final class PropertyType {
    public static final short Int = 5;
    public static final short Long = 6;
    public static final short String = 9;

    private PropertyType() {}
}
