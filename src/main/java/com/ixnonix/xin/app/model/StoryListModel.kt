/*
 * Wraps a non-null list of Story objects in a data class.
 */
package com.ixnonix.xin.app.model

import com.ixnonix.xin.model.Story

data class StoryListModel(val storyList:List<Story>)
