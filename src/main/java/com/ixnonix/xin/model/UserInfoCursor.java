/*
 * Writes UserInfo objects into an ObjectBox store through a native cursor. Property ids are read
 * once from UserInfo_ into static fields. put then sends the entity's fields to the native side in
 * a fixed run of collect calls, each carrying id/value pairs, and writes back the id the last call
 * returns. The nested Factory builds this cursor for a given transaction, and getId reads the id
 * through UserInfo_'s shared getter.
 */
package com.ixnonix.xin.model;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor for "UserInfo".
 */
public final class UserInfoCursor extends Cursor<UserInfo> {
    /**
     * Shared reader of the id field, taken from UserInfo_ so both classes use one getter instance.
     */
    private final static UserInfo_.UserInfoIdGetter ID_GETTER = UserInfo_.__ID_GETTER;

    /**
     * Property ids are cached once at class load so put does not look them up on every call; name
     * resolves to 3, the id given to name's Property in UserInfo_.
     */
    private final static int __ID_name = UserInfo_.name.id;
    private final static int __ID_image = UserInfo_.image.id;
    private final static int __ID_sex = UserInfo_.sex.id;
    private final static int __ID_age = UserInfo_.age.id;
    private final static int __ID_introduce = UserInfo_.introduce.id;
    private final static int __ID_comment_name = UserInfo_.comment_name.id;
    private final static int __ID_phone = UserInfo_.phone.id;
    private final static int __ID_qq_uid = UserInfo_.qq_uid.id;
    private final static int __ID_qq_name = UserInfo_.qq_name.id;
    private final static int __ID_wx_uid = UserInfo_.wx_uid.id;
    private final static int __ID_wx_name = UserInfo_.wx_name.id;
    private final static int __ID_wb_uid = UserInfo_.wb_uid.id;
    private final static int __ID_wb_name = UserInfo_.wb_name.id;
    private final static int __ID_channel = UserInfo_.channel.id;
    private final static int __ID_latitude = UserInfo_.latitude.id;
    private final static int __ID_longitude = UserInfo_.longitude.id;
    private final static int __ID_status = UserInfo_.status.id;
    private final static int __ID_power = UserInfo_.power.id;
    private final static int __ID_isOfficial = UserInfo_.isOfficial.id;
    private final static int __ID_create_time = UserInfo_.create_time.id;
    private final static int __ID_update_time = UserInfo_.update_time.id;
    private final static int __ID_story_name = UserInfo_.story_name.id;

    /**
     * Binds the transaction and native cursor handle to UserInfo_'s metadata, so the base Cursor
     * knows the entity's properties.
     */
    public UserInfoCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, UserInfo_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(UserInfo entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an entity into the box.
     */
    @Override
    public final long put(UserInfo entity) {
        // Each nullable field becomes an id/value pair, and a null value gets id 0, which marks
        // its slot as empty; a null name sends 0 instead of 3.
        String name = entity.name;
        int __id6 = name != null ? __ID_name : 0;
        String image = entity.image;
        int __id7 = image != null ? __ID_image : 0;
        String introduce = entity.introduce;
        int __id9 = introduce != null ? __ID_introduce : 0;
        String comment_name = entity.comment_name;
        int __id33 = comment_name != null ? __ID_comment_name : 0;
        // First batch of four strings. Its flag argument is 1, the middle batches pass 0 and the
        // final call passes 2, so these calls must stay in this order with the final one last.
        collect400000(cursor, 0, 1, __id6, name, __id7, image, __id9, introduce, __id33, comment_name);

        String phone = entity.phone;
        int __id12 = phone != null ? __ID_phone : 0;
        String qq_uid = entity.qq_uid;
        int __id34 = qq_uid != null ? __ID_qq_uid : 0;
        String qq_name = entity.qq_name;
        int __id35 = qq_name != null ? __ID_qq_name : 0;
        String wx_uid = entity.wx_uid;
        int __id36 = wx_uid != null ? __ID_wx_uid : 0;
        collect400000(cursor, 0, 0, __id12, phone, __id34, qq_uid, __id35, qq_name, __id36, wx_uid);

        String wx_name = entity.wx_name;
        int __id37 = wx_name != null ? __ID_wx_name : 0;
        String wb_uid = entity.wb_uid;
        int __id38 = wb_uid != null ? __ID_wb_uid : 0;
        String wb_name = entity.wb_name;
        int __id39 = wb_name != null ? __ID_wb_name : 0;
        String channel = entity.channel;
        int __id22 = channel != null ? __ID_channel : 0;
        String latitude = entity.latitude;
        int __id24 = latitude != null ? __ID_latitude : 0;
        String longitude = entity.longitude;
        int __id25 = longitude != null ? __ID_longitude : 0;
        // Only four of the six strings read above go here; latitude and longitude travel in the
        // string slots of the next call.
        collect400000(cursor, 0, 0, __id37, wx_name, __id38, wb_uid, __id39, wb_name, __id22, channel);

        Long create_time = entity.create_time;
        int __id41 = create_time != null ? __ID_create_time : 0;
        Long update_time = entity.update_time;
        int __id42 = update_time != null ? __ID_update_time : 0;
        Long story_name = entity.story_name;
        int __id43 = story_name != null ? __ID_story_name : 0;
        Integer sex = entity.sex;
        int __id8 = sex != null ? __ID_sex : 0;
        Integer age = entity.age;
        int __id11 = age != null ? __ID_age : 0;
        Integer status = entity.status;
        int __id31 = status != null ? __ID_status : 0;
        // Mixed batch: two string slots, then three Long and three Integer slots, with unused
        // slots passed as id 0. A null boxed number is sent as value 0 with id 0, so it is not
        // stored as a real zero; a null sex, for example, gives __id8 = 0.
        collect313311(cursor, 0, 0, __id24, latitude, __id25, longitude, 0, null, 0, null,
                __id41, create_time != null ? create_time : 0, __id42, update_time != null ? update_time : 0, __id43, story_name != null ? story_name : 0,
                __id8, sex != null ? sex : 0, __id11, age != null ? age : 0, __id31, status != null ? status : 0,
                0, 0, 0, 0);
        Integer power = entity.power;
        int __id32 = power != null ? __ID_power : 0;
        Integer isOfficial = entity.isOfficial;
        int __id40 = isOfficial != null ? __ID_isOfficial : 0;
        // The last call sends the entity's current id with flag 2, together with power and
        // isOfficial, and returns the id the store used for the object.
        long __assignedId = collect004000(cursor, entity.id, 2,
                __id32, power != null ? power : 0, __id40, isOfficial != null ? isOfficial : 0, 0, 0,
                0, 0);
        // Written back so the caller's object holds the assigned id after put, which is the value
        // getId later reads.
        entity.id = __assignedId;
        return __assignedId;
    }

    @Internal
    static final class Factory implements CursorFactory<UserInfo> {
        /**
         * Called with a transaction and native cursor handle, and returns a new cursor each time
         * with nothing cached.
         */
        @Override
        public Cursor<UserInfo> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new UserInfoCursor(tx, cursor, boxStore);
        }
    }
}
