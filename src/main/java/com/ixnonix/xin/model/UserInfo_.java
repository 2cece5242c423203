/*
 * Describes the UserInfo entity to ObjectBox: its names, its entity id, each persisted field as a
 * Property with an ordinal and an id, which property is the id, how to read an object's id and how
 * to make a cursor. All of this is held in static fields built at class load, and the EntityInfo
 * methods return those same objects. UserInfoCursor reads its property ids and its id getter from
 * here.
 */
package com.ixnonix.xin.model;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class UserInfo_ implements EntityInfo<UserInfo> {

    // ObjectBox 2+: Property takes the EntityInfo first, so the instance must exist before the properties
    public static final UserInfo_ __INSTANCE = new UserInfo_();

    // Properties
    public static final Property id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    /**
     * The second argument is the ordinal, which matches the field's position in __ALL_PROPERTIES.
     * The third is the property id that UserInfoCursor sends with each value. Ids do not follow
     * ordinal order: comment_name has ordinal 6 but id 32.
     */
    public static final Property name = new Property<>(__INSTANCE, 1, 3, String.class, "name");
    public static final Property image = new Property<>(__INSTANCE, 2, 4, String.class, "image");
    public static final Property sex = new Property<>(__INSTANCE, 3, 6, Integer.class, "sex");
    public static final Property age = new Property<>(__INSTANCE, 4, 7, Integer.class, "age");
    public static final Property introduce = new Property<>(__INSTANCE, 5, 8, String.class, "introduce");
    public static final Property comment_name = new Property<>(__INSTANCE, 6, 32, String.class, "comment_name");
    public static final Property phone = new Property<>(__INSTANCE, 7, 11, String.class, "phone");
    public static final Property qq_uid = new Property<>(__INSTANCE, 8, 33, String.class, "qq_uid");
    public static final Property qq_name = new Property<>(__INSTANCE, 9, 34, String.class, "qq_name");
    public static final Property wx_uid = new Property<>(__INSTANCE, 10, 35, String.class, "wx_uid");
    public static final Property wx_name = new Property<>(__INSTANCE, 11, 36, String.class, "wx_name");
    public static final Property wb_uid = new Property<>(__INSTANCE, 12, 37, String.class, "wb_uid");
    public static final Property wb_name = new Property<>(__INSTANCE, 13, 38, String.class, "wb_name");
    public static final Property channel = new Property<>(__INSTANCE, 14, 21, String.class, "channel");
    public static final Property latitude = new Property<>(__INSTANCE, 15, 23, String.class, "latitude");
    public static final Property longitude = new Property<>(__INSTANCE, 16, 24, String.class, "longitude");
    public static final Property status = new Property<>(__INSTANCE, 17, 29, Integer.class, "status");
    public static final Property power = new Property<>(__INSTANCE, 18, 30, Integer.class, "power");
    public static final Property isOfficial = new Property<>(__INSTANCE, 19, 39, Integer.class, "isOfficial");
    public static final Property create_time = new Property<>(__INSTANCE, 20, 40, Long.class, "create_time");
    public static final Property update_time = new Property<>(__INSTANCE, 21, 41, Long.class, "update_time");
    public static final Property story_name = new Property<>(__INSTANCE, 22, 42, Long.class, "story_name");

    /**
     * The order follows the ordinals 0 to 22, and reordering it would break that match.
     * getAllProperties returns this very array, so callers should not modify it.
     */
    public static final Property[] __ALL_PROPERTIES = {
            id,
            name,
            image,
            sex,
            age,
            introduce,
            comment_name,
            phone,
            qq_uid,
            qq_name,
            wx_uid,
            wx_name,
            wb_uid,
            wb_name,
            channel,
            latitude,
            longitude,
            status,
            power,
            isOfficial,
            create_time,
            update_time,
            story_name
    };

    /**
     * The id property is the one built with the long type and the extra true argument.
     */
    public static final Property __ID_PROPERTY = id;

    @SuppressWarnings("unchecked")
    public static final Class<UserInfo> __ENTITY_CLASS = UserInfo.class;

    /**
     * One factory instance is shared by every caller of getCursorFactory.
     */
    public static final CursorFactory<UserInfo> __CURSOR_FACTORY = new UserInfoCursor.Factory();
    /**
     * Package-private so UserInfoCursor can use the same getter for getId.
     */
    @Internal
    static final UserInfoIdGetter __ID_GETTER = new UserInfoIdGetter();

    @Override
    public Class<UserInfo> getEntityClass() {
        return __ENTITY_CLASS;
    }

    public static final String __DB_NAME = "UserInfo";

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
    public IdGetter<UserInfo> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<UserInfo> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    /**
     * Entity id 1 identifies UserInfo in the model, while __DB_NAME and __ENTITY_NAME are both the
     * plain string UserInfo.
     */
    public static final int __ENTITY_ID = 1;

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    public static final String __ENTITY_NAME = "UserInfo";

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Internal
    static final class UserInfoIdGetter implements IdGetter<UserInfo> {
        /**
         * Reads the primitive id field directly; after a put it holds the id written back by
         * UserInfoCursor.
         */
        @Override
        public long getId(UserInfo object) {
            return object.id;
        }
    }

}
