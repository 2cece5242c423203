/*
 * Writes PublishStory objects through an ObjectBox cursor. put reads each field and pairs it with
 * its property id from PublishStory_. It sends them in three collect calls flagged first, middle
 * and complete. The last call returns the id the store assigned, which put writes back into the
 * entity. The nested Factory lets the store create this cursor for a transaction, and getId uses
 * the same id getter PublishStory_ exposes.
 */
package com.ixnonix.xin.model;

import com.ixnonix.xin.objectbox.converter.ItemDataListConverter;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

import java.util.List;

/**
 * Cursor for "PublishStory".
 */
public final class PublishStoryCursor extends Cursor<PublishStory> {
    private static final PublishStory_.PublishStoryIdGetter ID_GETTER = PublishStory_.__ID_GETTER;

    /**
     * Each cursor has its own converter, which turns the photos list into the stored String. It
     * runs only when photos is non-null.
     */
    private final ItemDataListConverter photosConverter = new ItemDataListConverter();

    /**
     * Property ids are read once from PublishStory_; for example, __ID_audioUrl is 5.
     */
    private final static int __ID_audioUrl = PublishStory_.audioUrl.id;
    private final static int __ID_channelId = PublishStory_.channelId.id;
    private final static int __ID_chatOpen = PublishStory_.chatOpen.id;
    private final static int __ID_content = PublishStory_.content.id;
    private final static int __ID_lat = PublishStory_.lat.id;
    private final static int __ID_lgt = PublishStory_.lgt.id;
    private final static int __ID_name = PublishStory_.name.id;
    private final static int __ID_photos = PublishStory_.photos.id;
    private final static int __ID_privateSign = PublishStory_.privateSign.id;
    private final static int __ID_stampImg = PublishStory_.stampImg.id;
    private final static int __ID_storyType = PublishStory_.storyType.id;
    private final static int __ID_time = PublishStory_.time.id;
    private final static int __ID_toPhoneId = PublishStory_.toPhoneId.id;
    private final static int __ID_topicId = PublishStory_.topicId.id;
    private final static int __ID_weather = PublishStory_.weather.id;

    public PublishStoryCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, PublishStory_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(PublishStory entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * @return new ID of new tuple
     */
    @Override
    public final long put(PublishStory entity) {
        String audioUrl = entity.getAudioUrl();
        // A null value is sent with id 0, so the collector skips that slot and writes nothing for
        // it.
        int __id_audioUrl = audioUrl != null ? __ID_audioUrl : 0;
        String content = entity.getContent();
        int __id_content = content != null ? __ID_content : 0;
        String lat = entity.getLat();
        int __id_lat = lat != null ? __ID_lat : 0;
        String lgt = entity.getLgt();
        int __id_lgt = lgt != null ? __ID_lgt : 0;

        // PUT_FLAG_FIRST opens the record, the middle call uses 0, and only the last call carries
        // PUT_FLAG_COMPLETE. Fields are gathered across all three calls, so this order must stay.
        collect400000(cursor, 0, PUT_FLAG_FIRST,
                __id_audioUrl, audioUrl, __id_content, content, __id_lat, lat, __id_lgt, lgt);

        String name = entity.getName();
        int __id_name = name != null ? __ID_name : 0;
        List<ImageModel> photos = entity.getPhotos();
        int __id_photos = photos != null ? __ID_photos : 0;
        String stampImg = entity.getStampImg();
        int __id_stampImg = stampImg != null ? __ID_stampImg : 0;
        String time = entity.getTime();
        int __id_time = time != null ? __ID_time : 0;

        collect400000(cursor, 0, 0,
                __id_name, name, __id_photos, __id_photos != 0 ? photosConverter.convertToDatabaseValue(photos) : null, __id_stampImg, stampImg,
                __id_time, time);

        Long idNullable = entity.getId();
        // A null id becomes 0, which asks the store for a new id. A fresh story whose getId() is
        // null gets the id that the last collect call returns.
        long id = idNullable != null ? idNullable : 0;
        String toPhoneId = entity.getToPhoneId();
        int __id_toPhoneId = toPhoneId != null ? __ID_toPhoneId : 0;
        String topicId = entity.getTopicId();
        int __id_topicId = topicId != null ? __ID_topicId : 0;
        String weather = entity.getWeather();
        int __id_weather = weather != null ? __ID_weather : 0;
        Integer storyTypeNullable = entity.getStoryType();
        // storyType holds the property id, not the value. It is 0 when getStoryType() is null, so
        // the value slot below is also 0 and gets skipped.
        int storyType = storyTypeNullable != null ? __ID_storyType : 0;

        // channelId, chatOpen and privateSign have no null check and are written even when 0. The
        // unused slots, including the byte-array pair, are sent as id 0 with empty values.
        long __assignedId = collect313311(cursor, id, PUT_FLAG_COMPLETE,
                __id_toPhoneId, toPhoneId, __id_topicId, topicId, __id_weather, weather, 0, null,
                __ID_channelId, entity.getChannelId(),
                __ID_chatOpen, entity.getChatOpen(),
                __ID_privateSign, entity.getPrivateSign(),
                storyType, storyType != 0 ? storyTypeNullable : 0,
                0, 0, 0, 0, 0, 0, 0, 0);

        // Writing the id back makes a later put of the same object update its record rather than
        // add another.
        entity.setId(__assignedId);
        return __assignedId;
    }

    @Internal
    static final class Factory implements CursorFactory<PublishStory> {
        @Override
        public Cursor<PublishStory> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new PublishStoryCursor(tx, cursor, boxStore);
        }
    }
}
