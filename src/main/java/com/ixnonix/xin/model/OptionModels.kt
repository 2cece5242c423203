package com.ixnonix.xin.model

/**
 * A comment nickname line in the naming chat: info is the text, direction 0 puts it on the left;
 * isError marks the server's reply, isUpdate a line that has been answered.
 */
data class NickNameModel(
        val id: Long,
        val info: String,
        val isError: Boolean,
        val direction: Int,
        var isUpdate: Boolean? = null
)

/**
 * An age range; id is its position in the list.
 */
data class AgeDuringModel(val id: Int, val age: String)

/**
 * A filter row: type 0 and 1 are the gender and age headers, 2 and 3 their choices.
 */
data class FilterModel(val id: Int, val type: Int, val name: String, var checked: Boolean? = null)

/**
 * A profile question with its answer and whether it has been answered.
 */
data class OptionUserInfoEdit(val optionLeft: String, var optionRight: String?, var hasOption: Boolean?)

/**
 * What a third-party sign-in hands back.
 */
data class PlatFormModel(val openId: String?, val access_token: String?, val screenName: String?, val avatarUrl: String?)

/**
 * A photo album on the device: its name, cover path, photos and their count.
 */
data class AlbumModel(val name: String, val path: String?, val imageList: ArrayList<ImageModel>, val count: Int = imageList.size)

/**
 * A month header of the envelope list.
 */
data class EnvelopeTitleModel(val month: String, val storyCount: Int)
