/* Stand-in for ObjectBox (see Box.java): a property stored through a converter. */
package io.objectbox.annotation;

public @interface Convert {
    Class<?> converter();

    Class<?> dbType();
}
