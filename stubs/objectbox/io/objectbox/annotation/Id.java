/* Stand-in for ObjectBox (see Box.java): the id property; assignable ids are kept as given on put. */
package io.objectbox.annotation;

public @interface Id {
    boolean assignable() default false;
}
