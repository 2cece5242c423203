/* Stand-in for Jolyglot's JolyglotGenerics (io.victoralbertos.jolyglot, not served). */
package io.victoralbertos.jolyglot;

import java.lang.reflect.Type;

public interface JolyglotGenerics {
    String toJson(Object src);
    String toJson(Object src, Type typeOfSrc);
    <T> T fromJson(String json, Type typeOfT);
}
