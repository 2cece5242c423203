/*
 * Declares a broadcast receiver whose onReceive takes no action on any intent.
 */
package com.ixnonix.xin.app.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class JPushReceiver : BroadcastReceiver() {
  override fun onReceive(context: Context?, intent: Intent?) {
  }
}
