/* Stand-in for ObjectBox (see Box.java): marks generated internals. */
package io.objectbox.annotation.apihint;

public @interface Internal {
}
