/*
 * Holds the string keys that name app events, one per action, covering login and logout, profile
 * completion, story filtering and refresh, photo and stamp selection while publishing, and comment
 * and report results.
 */
package com.ixnonix.xin.app.utils

/**
 * Each value here is distinct. The values of FILTER_AGE_CHOICE_STATE_CHANGE and
 * CURRENT_COMMENT_OBJECT are upper case while the rest are lower case, and PUBLISH_SUCCESS_COLSE
 * has the value publish_success_close, so a value retyped from its name need not match.
 */
object EventConstant {

    /**
     * 用户登录成功
     */
    const val LOGIN_SUCCESS = "login_success"

    /**
     * 用户退出登录
     */
    const val USER_LOGOUT = "user_logout"

    /**
     * 完善用户资料
     */
    const val FINISH_USER_INFO = "finish_user_info"

    /**
     * 获取当前故事详情信息
     */
    const val GET_STORY_DETAIL_INFO = "get_story_detail_info"

    /**
     * 故事筛选
     * 性别筛选点击选择
     */
    const val FILTER_GENDER_CHOICE_STATE_CHANGE = "filter_gender_choice_state_change"

    /**
     * 故事筛选
     * 年龄筛选点击选择
     */
    const val FILTER_AGE_CHOICE_STATE_CHANGE = "FILTER_AGE_CHOICE_STATE_CHANGE"

    /**
     * 故事筛选
     * 筛选完成开始查询列表数据
     */
    const val START_FILTER_STORY_LIST = "start_filter_story_list"

    /**
     * 选择生成昵称
     */
    const val USED_NICKNAME_CHOICE_SUCCESS = "used_nickname_choice_success"

    /**
     * 刷新故事状态
     */
    const val REFRESH_STORY_INFO_STASTE = "refresh_story_info_staste"

    /**
     * 当前选中的图表实例
     */
    const val CURRENT_CHART_OBJECT = "current_chart_object"

    /**
     * 当前选中的评论实例
     */
    const val CURRENT_COMMENT_OBJECT = "CURRENT_COMMENT_OBJECT"

    /**
     * 相册图片选择
     */
    const val REFRESH_PUBLISH_PHOTO_RECYCLEVIEW = "refresh_publish_photo_recycleview"
    /**
     * Belongs with the album photo selection keys above and has its own distinct value.
     */
    const val REFRESH_PUBLISH_PHOTO_SET = "refresh_publish_photo_set"
    /**
     * Also part of the album photo selection group, distinct from the set and list refresh keys.
     */
    const val REFRESH_PUBLISH_PHOTO_RESULT = "refresh_publish_photo_result"

    /**
     * 发布页面主题选择
     */
    const val PUBLISH_TOPIC_DATA_SELECT = "publish_topic_data_select"

    /**
     * 发布页面印象选择
     */
    const val PUBLISH_STAMP_DATA_SELECT = "publish_stamp_data_select"
    /**
     * Pairs with PUBLISH_STAMP_DATA_SELECT in the publish page stamp selection group.
     */
    const val REFRESH_PUBLISH_STAMP_RECYCLEVIEW = "refresh_publish_stamp_recycleview"

    /**
     * 发布成功操作
     */
    const val PUBLISH_SUCCESS_COLSE = "publish_success_close"

    /**
     * 关闭相册预览图片页面
     */
    const val CLOSE_ALBUM_PHOTO_PAGE = "close_album_photo_page"

    /**
     * 评论列表点击操作
     */
    const val POST_COMMENT_OPERATION = "post_comment_operation"

    /**
     * 评论发布成功
     */
    const val PUBLISH_COMMENT_SUCCESS = "publish_comment_success"

    /**
     * 举报故事成功
     */
    const val PUBLISH_REPORT_STORY = "publish_report_story"

    /**
     * 删除评论成功
     */
    const val DELETE_COMMENT_SUCCESS = "delete_comment_success"

}
