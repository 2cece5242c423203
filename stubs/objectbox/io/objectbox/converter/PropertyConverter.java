/* Stand-in for ObjectBox (see Box.java): turns a property into its stored value and back. */
package io.objectbox.converter;

public interface PropertyConverter<P, D> {
    P convertToEntityProperty(D databaseValue);

    D convertToDatabaseValue(P entityProperty);
}
