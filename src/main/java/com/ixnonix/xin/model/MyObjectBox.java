/*
 * Builds the ObjectBox store builder for two entities, UserInfo and PublishStory. It starts from a
 * binary model that getModel assembles with ModelBuilder. builder wraps that model and registers
 * each entity's info object, so the store can match entity classes to entries in the model. Every
 * entity and property id and uid pair in getModel must agree with the ones the entity info classes
 * use. For example, PublishStory's content property is id 2 both here and in PublishStory_.
 */
package com.ixnonix.xin.model;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;
import io.objectbox.model.PropertyType;

/**
 * A utility class to create a MyObjectBox BoxStore to open a database using your entities.
 * <p>
 * Usually the only thing you need to call is {@link #builder} to set up a store for your entities.
 */
public class MyObjectBox {
    /**
     * Entry point for opening the store. Callers can set further options on the returned builder
     * before building it.
     */
    public static BoxStoreBuilder builder() {
        BoxStoreBuilder builder;
        builder = new BoxStoreBuilder(getModel());
        builder.entity(UserInfo_.__INSTANCE);
        // PublishStory_.__INSTANCE supplies PublishStory's property list, id getter and cursor
        // factory, which the store uses to read and write that entity.
        builder.entity(PublishStory_.__INSTANCE);
        return builder;
    }

    private static byte[] getModel() {
        ModelBuilder modelBuilder = new ModelBuilder();
        // The last entity id and uid are the pair given to PublishStory below, which has the
        // highest entity id, 2.
        modelBuilder.lastEntityId(2, 5336318532800673296L);
        // No indexes or relations are declared, so both of these are left at 0.
        modelBuilder.lastIndexId(0, 0L);
        modelBuilder.lastRelationId(0, 0L);

        ModelBuilder.EntityBuilder entityBuilder_userInfo = modelBuilder.entity("UserInfo");
        // lastPropertyId repeats story_name's pair, id 42, the highest property id of UserInfo.
        // The ids below skip values such as 2 and 5, so they are not positions in the list.
        entityBuilder_userInfo.id(1, 10789597105915640L).lastPropertyId(42, 7023269988514498705L);
        entityBuilder_userInfo.property("id", PropertyType.Long).id(1, 8835054541039047758L).flags(129); // was 133: ObjectBox 2+ rejects NOT_NULL (4) on an ID property
        entityBuilder_userInfo.property("name", PropertyType.String).id(3, 5299463805255067783L);
        entityBuilder_userInfo.property("image", PropertyType.String).id(4, 1428652950526459642L);
        entityBuilder_userInfo.property("sex", PropertyType.Int).id(6, 8958993209127684585L).flags(2);
        entityBuilder_userInfo.property("age", PropertyType.Int).id(7, 4926652264623783969L).flags(2);
        entityBuilder_userInfo.property("introduce", PropertyType.String).id(8, 2225387468205952659L);
        entityBuilder_userInfo.property("comment_name", PropertyType.String).id(32, 8231618160733035461L);
        entityBuilder_userInfo.property("phone", PropertyType.String).id(11, 3179610549213036998L);
        entityBuilder_userInfo.property("qq_uid", PropertyType.String).id(33, 4226002134149176618L);
        entityBuilder_userInfo.property("qq_name", PropertyType.String).id(34, 7415535203215626098L);
        entityBuilder_userInfo.property("wx_uid", PropertyType.String).id(35, 282850908094716413L);
        entityBuilder_userInfo.property("wx_name", PropertyType.String).id(36, 1436034406014649147L);
        entityBuilder_userInfo.property("wb_uid", PropertyType.String).id(37, 1793952681594254655L);
        entityBuilder_userInfo.property("wb_name", PropertyType.String).id(38, 3331531104259101222L);
        entityBuilder_userInfo.property("channel", PropertyType.String).id(21, 5453892984847871113L);
        entityBuilder_userInfo.property("latitude", PropertyType.String).id(23, 5150007151405456779L);
        entityBuilder_userInfo.property("longitude", PropertyType.String).id(24, 6499106250834771606L);
        entityBuilder_userInfo.property("status", PropertyType.Int).id(29, 5887334896013973410L).flags(2);
        entityBuilder_userInfo.property("power", PropertyType.Int).id(30, 194069509338298778L).flags(2);
        entityBuilder_userInfo.property("isOfficial", PropertyType.Int).id(39, 5230228253922746370L).flags(2);
        entityBuilder_userInfo.property("create_time", PropertyType.Long).id(40, 4292080717375723539L).flags(2);
        entityBuilder_userInfo.property("update_time", PropertyType.Long).id(41, 8959811525116612741L).flags(2);
        entityBuilder_userInfo.property("story_name", PropertyType.Long).id(42, 7023269988514498705L).flags(2);
        // entityDone closes UserInfo before the next modelBuilder.entity call starts PublishStory.
        entityBuilder_userInfo.entityDone();

        ModelBuilder.EntityBuilder entityBuilder_publishStory = modelBuilder.entity("PublishStory");
        // lastPropertyId is weather's pair, id 17. The 16 properties use ids 1 to 17, and 16 is
        // not among them.
        entityBuilder_publishStory.id(2, 5336318532800673296L).lastPropertyId(17, 1149022876613385068L);
        entityBuilder_publishStory.flags(1);
        // Each id here must equal the third argument of the matching Property in PublishStory_:
        // audioUrl 5, channelId 10, and so on.
        entityBuilder_publishStory.property("id", PropertyType.Long).id(1, 7301329436986247299L).flags(131);
        entityBuilder_publishStory.property("audioUrl", PropertyType.String).id(5, 4849933150608865214L);
        entityBuilder_publishStory.property("channelId", PropertyType.Long).id(10, 5394965624916855035L).flags(4);
        entityBuilder_publishStory.property("chatOpen", PropertyType.Int).id(7, 3066566696559321533L).flags(4);
        entityBuilder_publishStory.property("content", PropertyType.String).id(2, 6056307022159595175L);
        entityBuilder_publishStory.property("lat", PropertyType.String).id(12, 451914799326200881L);
        entityBuilder_publishStory.property("lgt", PropertyType.String).id(13, 8411061780367659923L);
        entityBuilder_publishStory.property("name", PropertyType.String).id(14, 4928407072029651109L);
        // photos is stored as a String, matching PublishStory_.photos. There,
        // ItemDataListConverter maps the entity's List to and from that String.
        entityBuilder_publishStory.property("photos", PropertyType.String).id(8, 375932770827101105L);
        entityBuilder_publishStory.property("privateSign", PropertyType.Int).id(4, 7912321389544779205L).flags(4);
        entityBuilder_publishStory.property("stampImg", PropertyType.String).id(11, 3204673411944397030L);
        entityBuilder_publishStory.property("storyType", PropertyType.Int).id(3, 2158753767704448968L).flags(2);
        entityBuilder_publishStory.property("time", PropertyType.String).id(6, 1019957614459273113L);
        entityBuilder_publishStory.property("toPhoneId", PropertyType.String).id(15, 5369880225387478676L);
        entityBuilder_publishStory.property("topicId", PropertyType.String).id(9, 633927058792567170L);
        entityBuilder_publishStory.property("weather", PropertyType.String).id(17, 1149022876613385068L);
        entityBuilder_publishStory.entityDone();

        // build serializes the model into the byte array that builder hands to BoxStoreBuilder.
        return modelBuilder.build();
    }
}
