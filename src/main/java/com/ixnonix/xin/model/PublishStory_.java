/*
 * Describes the PublishStory entity to ObjectBox. It gives the database name, entity id 2, and
 * each property's ordinal, model id and Java type, plus the cursor factory and id getter. The
 * interface getters return these static fields, so the store and queries share one set of
 * descriptors. Every id here must match what MyObjectBox.getModel declares for PublishStory.
 */
package com.ixnonix.xin.model;

import com.ixnonix.xin.objectbox.converter.ItemDataListConverter;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

import java.util.List;

/**
 * Properties for entity "PublishStory". Can be used for QueryBuilder and for referencing DB names.
 */
public final class PublishStory_ implements EntityInfo<PublishStory> {

    // ObjectBox 2+: Property takes the EntityInfo first, so the instance must exist before the properties
    public static final PublishStory_ __INSTANCE = new PublishStory_();

    /**
     * Both names equal the name getModel gives the entity.
     */
    public static final String __DB_NAME = "PublishStory";
    /**
     * Equals the entity id that getModel assigns to PublishStory.
     */
    public static final int __ENTITY_ID = 2;
    public static final String __ENTITY_NAME = "PublishStory";

    public static final Class<PublishStory> __ENTITY_CLASS = PublishStory.class;

    public static final CursorFactory<PublishStory> __CURSOR_FACTORY = new PublishStoryCursor.Factory();

    /**
     * PublishStoryCursor copies this getter into its ID_GETTER, so reads and writes resolve ids
     * the same way.
     */
    @Internal
    static final PublishStoryIdGetter __ID_GETTER = new PublishStoryIdGetter();

    // Property descriptors of the entity, usable in queries
    public static final Property id = new Property<>(__INSTANCE, 0, 1, Long.class, "id", true, "id");

    /**
     * The arguments are entity info, ordinal, model property id, type and name. audioUrl is
     * ordinal 1 in __ALL_PROPERTIES and id 5 in the model.
     */
    public static final Property audioUrl = new Property<>(__INSTANCE, 1, 5, String.class, "audioUrl");

    /**
     * channelId is a primitive long, so the cursor always writes it. storyType below is an Integer
     * and may be null.
     */
    public static final Property channelId = new Property<>(__INSTANCE, 2, 10, long.class, "channelId");

    public static final Property chatOpen = new Property<>(__INSTANCE, 3, 7, int.class, "chatOpen");

    public static final Property content = new Property<>(__INSTANCE, 4, 2, String.class, "content");

    public static final Property lat = new Property<>(__INSTANCE, 5, 12, String.class, "lat");

    public static final Property lgt = new Property<>(__INSTANCE, 6, 13, String.class, "lgt");

    public static final Property name = new Property<>(__INSTANCE, 7, 14, String.class, "name");

    /**
     * photos is stored as a String and exposed as a List through ItemDataListConverter. false and
     * "photos" hold the places where the id property passes true and its database name.
     */
    public static final Property photos = new Property<>(__INSTANCE, 8, 8, String.class, "photos", false, "photos", ItemDataListConverter.class, List.class);

    public static final Property privateSign = new Property<>(__INSTANCE, 9, 4, int.class, "privateSign");

    public static final Property stampImg = new Property<>(__INSTANCE, 10, 11, String.class, "stampImg");

    public static final Property storyType = new Property<>(__INSTANCE, 11, 3, Integer.class, "storyType");

    public static final Property time = new Property<>(__INSTANCE, 12, 6, String.class, "time");

    public static final Property toPhoneId = new Property<>(__INSTANCE, 13, 15, String.class, "toPhoneId");

    public static final Property topicId = new Property<>(__INSTANCE, 14, 9, String.class, "topicId");

    public static final Property weather = new Property<>(__INSTANCE, 15, 17, String.class, "weather");

    /**
     * The order follows the ordinals 0 to 15. A new property needs the next ordinal and a slot at
     * the end here.
     */
    @SuppressWarnings("unchecked")
    public static final Property[] __ALL_PROPERTIES = new Property[]{
            id,
            audioUrl,
            channelId,
            chatOpen,
            content,
            lat,
            lgt,
            name,
            photos,
            privateSign,
            stampImg,
            storyType,
            time,
            toPhoneId,
            topicId,
            weather
    };

    public static final Property __ID_PROPERTY = id;


    @Override
    public Class<PublishStory> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Property[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<PublishStory> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<PublishStory> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Internal
    static final class PublishStoryIdGetter implements IdGetter<PublishStory> {
        @Override
        public long getId(PublishStory object) {
            // A null id maps to 0, the value PublishStoryCursor.put sends when the object has no
            // id yet.
            Long id = object.getId();
            return id != null ? id : 0;
        }
    }

}
