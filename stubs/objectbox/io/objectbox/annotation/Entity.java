/* Stand-in for ObjectBox (see Box.java): marks a stored class. */
package io.objectbox.annotation;

public @interface Entity {
}
