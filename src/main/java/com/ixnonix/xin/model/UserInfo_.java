package com.ixnonix.xin.model;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Describes UserInfo to the store: its properties, id property, names, cursor factory and id
 * getter.
 */
public final class UserInfo_ implements EntityInfo<UserInfo> {

    // Properties
    public static final Property id = new Property(0, 1, long.class, "id", true, "id");
    /**
     * The first number is the position in __ALL_PROPERTIES. The second is the id UserInfoCursor
     * writes the field under, and it need not follow the first: comment_name is 6 and 32.
     */
    public static final Property name = new Property(1, 3, String.class, "name");
    public static final Property image = new Property(2, 4, String.class, "image");
    public static final Property sex = new Property(3, 6, Integer.class, "sex");
    public static final Property age = new Property(4, 7, Integer.class, "age");
    public static final Property introduce = new Property(5, 8, String.class, "introduce");
    public static final Property comment_name = new Property(6, 32, String.class, "comment_name");
    public static final Property phone = new Property(7, 11, String.class, "phone");
    public static final Property qq_uid = new Property(8, 33, String.class, "qq_uid");
    public static final Property qq_name = new Property(9, 34, String.class, "qq_name");
    public static final Property wx_uid = new Property(10, 35, String.class, "wx_uid");
    public static final Property wx_name = new Property(11, 36, String.class, "wx_name");
    public static final Property wb_uid = new Property(12, 37, String.class, "wb_uid");
    public static final Property wb_name = new Property(13, 38, String.class, "wb_name");
    public static final Property channel = new Property(14, 21, String.class, "channel");
    public static final Property latitude = new Property(15, 23, String.class, "latitude");
    public static final Property longitude = new Property(16, 24, String.class, "longitude");
    public static final Property status = new Property(17, 29, Integer.class, "status");
    public static final Property power = new Property(18, 30, Integer.class, "power");
    public static final Property isOfficial = new Property(19, 39, Integer.class, "isOfficial");
    public static final Property create_time = new Property(20, 40, Long.class, "create_time");
    public static final Property update_time = new Property(21, 41, Long.class, "update_time");
    public static final Property story_name = new Property(22, 42, Long.class, "story_name");

    /**
     * Must come after the property fields. Static fields initialize in declaration order, so
     * placed earlier this array would hold nulls. The entries follow each property's first number.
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
     * Same ordering rule: it must be declared after id.
     */
    public static final Property __ID_PROPERTY = id;

    @SuppressWarnings("unchecked")
    public static final Class<UserInfo> __ENTITY_CLASS = UserInfo.class;

    /**
     * The factory holds no state, so one instance serves every transaction.
     */
    public static final CursorFactory<UserInfo> __CURSOR_FACTORY = new UserInfoCursor.Factory();
    @Internal
    static final UserInfoIdGetter __ID_GETTER = new UserInfoIdGetter();
    public static final UserInfo_ __INSTANCE = new UserInfo_();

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
        @Override
        public long getId(UserInfo object) {
            return object.id;
        }
    }

}
