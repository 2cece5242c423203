/*
 * Collects route path strings and argument key names as compile-time constants, grouped into
 * nested objects for activity screens, fragments and services. A caller pairs each PATH with the
 * key constants declared beside it, so the sending and receiving sides agree on the same strings.
 * Only the string values travel at run time; a constant's name plays no part in matching.
 */
package com.ixnonix.xin.app.router

object ALetterRouter {

  /**
   * Each activity object holds one PATH and, where needed, the key names for the arguments passed
   * along with that route.
   */
  object Activity {

    object Main {
      const val PATH = "/home/main"
    }

    object NaviMoment {
      const val PATH = "/home/moment"
      /**
       * NaviMoment and StroyPublish use the same key strings, "channelId" and "publishType", but
       * each object declares its own copy, so changing one value leaves the other untouched.
       */
      const val CHANNEL_ID = "channelId"
      const val PUBLISH_TYPE = "publishType"
    }

    object StroyPublish {
      const val PATH = "/story/publish"
      const val CHANNEL_ID = "channelId"
      const val PUBLISH_TYPE = "publishType"
    }

    object StroyPublishSecond {
      const val PATH = "/story/publish/second"
      /**
       * StroyPublishSecond and StroyPublishThird both pass the story under "storyId", the same
       * string that StoryDetail uses.
       */
      const val STORY_ID = "storyId"
    }

    object StroyPublishThird {
      const val PATH = "/story/publish/third"
      const val STORY_ID = "storyId"
    }

    object StampDialog {
      const val PATH = "/stamp/dialog"
      const val STAMP_ID = "stampId"
    }

    object TopicDialog {
      const val PATH = "/topic/dialog"
      const val CHANNEL_ID = "channelId"
    }

    object AlbumDialog {
      const val PATH = "/album/dialog"
    }

    object AlbumSelect {
      const val PATH = "/album/select"
      const val IMAGE_LIST = "imageList"
      /**
       * The constant is named CURRENT_POST but its value is "currentPos"; the value is what both
       * ends must match.
       */
      const val CURRENT_POST = "currentPos"
    }

    object PhotoView {
      const val PATH = "/preview/photoview"
      /**
       * Same value as AlbumSelect.CURRENT_POST, declared separately, so the two screens can
       * diverge only if one string is edited.
       */
      const val CURRENT_POST = "currentPos"
      const val DATA_STR = "dataStr"
    }

    object Login {
      const val PATH = "/login/login"
    }

    object LoginThreeWay {
      const val PATH = "/login/loginThreeWay"
    }

    object InputPassword {
      const val PATH = "/login/inputPassword"
      const val PHONE = "phone"
    }

    object Register {
      const val PATH = "/login/register"
      const val PHONE = "phone"
    }

    object RegisterUserInfoEdit {
      const val PATH = "/login/registerUserInfoEdit"
      const val USER_ID = "userId"
    }

    object BindPhone {
      const val PATH = "/login/bindPhone"
    }

    object BindGetPhoneCode {
      const val PATH = "/login/bindGetPhoneCode"
      const val PHONE = "phone"
    }

    object MailBoxList {
      const val PATH = "/detail/mailBoxList"
      const val CHANNEL_ID = "channelId"
    }

    object DrawerController {
      const val PATH = "/detail/drawerController"
      const val PAGER_ID = "pagerId"
    }

    object TopicList {
      const val PATH = "/topic/topicList"
      const val CHANNEL_ID = "channelId"
    }

    object TopicStoryList {
      const val PATH = "/topic/topicStoryList"
      const val TOPIC_ID = "topicId"
      const val TOPIC_NAME = "topicName"
    }

    object StoryDetail {
      const val PATH = "/detail/storyDetail"
      const val STORY_ID = "storyId"
    }

    object Meet {
      const val PATH = "/home/meet"
    }

    object StoryReport {
      const val PATH = "/detail/storyReport"
      /**
       * StoryReport and CommentReport both use the key "comment", so code that reads that key gets
       * the same name on either screen.
       */
      const val STORY = "story"
      const val REPORT_TYPE = "reportType"
      const val COMMENT = "comment"
    }

    object CommentReport {
      const val PATH = "/detail/commentReport"
      const val COMMENT = "comment"
    }

    object CreateNickName {
      const val PATH = "/setting/createNickName"
      const val TYPE = "type"
      const val DATA = "data"
      const val IS_NEED_NEXT = "isNeedNext"
      const val STORY_USERNAME = "storyUserName"
      const val OLD_NICKNAME = "oldNickName"
    }

    object UsedNickName {
      const val PATH = "/setting/usedNickName"
      const val TYPE = "type"
    }

    object Mine {
      const val PATH = "/setting/mine"
    }

    object Chart {
      const val PATH = "/chat/chartActivity"
      /**
       * All three chat keys carry plain names such as "friendId"; the long WITH_SESSION prefix
       * exists only in the constant names.
       */
      const val WITH_SESSION_FRIEND_ID = "friendId"
      const val WITH_SESSION_NICK_NAME_FRIEND = "nickNameFriend"
      const val WITH_SESSION_NICK_NAME_MINE = "nickNameMine"
      const val DATA = "data"
    }

    object MyLikeStoryList {
      const val PATH = "/mine/myLikeStoryList"
    }

    object MyCollectStampList {
      const val PATH = "/mine/myCollectStoryList"
    }
  }

  /**
   * Fragment routes live in their own object, so Fragment.StoryDetail and Activity.StoryDetail can
   * share a short name while keeping different paths and sharing the "storyId" key.
   */
  object Fragment {

    object Channel {
      const val PATH = "/home/channel"
      const val STYLE_NAME = "styleName"
      const val STYLE_ID = "styleId"
    }

    object StoryDetail {
      const val PATH = "/detail/storyDetailFragment"
      const val STORY_ID = "storyId"
      /**
       * The constant is spelled COME_FORM, but the key string it holds is "comeFrom".
       */
      const val COME_FORM = "comeFrom"
    }

    object StoryPublish {
      const val PATH = "/moment/storyPublish"
    }

    object IMMessageSetting {
      const val PATH = "/setting/imMessage"
    }

    object MineSetting {
      const val PATH = "/setting/mineSetting"
    }

    object EvelopeSetting {
      const val PATH = "/setting/envelope"
    }

  }

  /**
   * Service entries are bare path strings with no argument keys, each naming a service rather than
   * a screen.
   */
  object Service {
    const val API = "/api/APIService"
    const val JSON_SERIALIZATION = "/service/json"
    const val STATISTICS = "/api/StatisticsService"
  }
}
