/*
 * Converts both ways with the shared jolyglot instance, so the column holds the list's JSON text
 * and a null list stays null.
 */
package com.ixnonix.xin.objectbox.converter

import com.google.gson.reflect.TypeToken
import com.ixnonix.xin.app.framework.util.jolyglot
import com.ixnonix.xin.model.ImageModel
import io.objectbox.converter.PropertyConverter

/**
 * Stores a photo list as one JSON string column.
 */
class ItemDataListConverter : PropertyConverter<MutableList<ImageModel>?, String?> {
    override fun convertToEntityProperty(databaseValue: String?): MutableList<ImageModel>? {
        if (databaseValue == null) return null
        // The anonymous TypeToken keeps the element type, so each entry comes back as an
        // ImageModel.
        return jolyglot.fromJson(databaseValue, object : TypeToken<MutableList<ImageModel>>() {}.type)
    }

    override fun convertToDatabaseValue(entityProperty: MutableList<ImageModel>?): String? {
        return entityProperty?.let { jolyglot.toJson(it) }
    }
}
