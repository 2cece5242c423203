/*
 * Provides one shared JSON converter, built lazily on first use, backed by Gson.
 */
package com.ixnonix.xin.app.framework.util

import com.google.gson.GsonBuilder
import io.victoralbertos.jolyglot.GsonSpeaker
import io.victoralbertos.jolyglot.JolyglotGenerics

val jolyglot: JolyglotGenerics by lazy {
    // Lenient mode lets Gson accept loosely formed JSON, such as unquoted names.
    GsonSpeaker(GsonBuilder().setLenient().create())
}
