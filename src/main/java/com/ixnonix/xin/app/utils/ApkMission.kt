/*
 * Adds a read-only forced-update flag to an rxdownload3 Mission built from a URL and save location
 * or from an existing mission.
 */
package com.ixnonix.xin.app.utils

import zlc.season.rxdownload3.core.Mission

class ApkMission : Mission {
  constructor(url: String, saveName: String, savePath: String, forced: Boolean) : super(
      url,
      saveName,
      savePath
  ) {
    forcedUpdating = forced
  }

  constructor(mission: Mission, forced: Boolean) : super(mission) {
    forcedUpdating = forced
  }

  val forcedUpdating: Boolean
}
