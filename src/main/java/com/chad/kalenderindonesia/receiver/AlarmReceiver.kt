/*
 * Each broadcast goes through three steps: make sure the "catatan" channel exists, build the
 * notification on it, then post it.
 */
package com.chad.kalenderindonesia.receiver

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.chad.kalenderindonesia.R

/**
 * Receives the alarm that AddAlarmPresenter.createAlarm schedules and shows the note's name,
 * sent as the extra "name", in a notification.
 */
class AlarmReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Notifications need a channel on Android 8 and later. Creating one whose id already
        // exists makes no second channel, so this runs on every alarm without piling them up.
        manager.createNotificationChannel(
            NotificationChannel("catatan", context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT)
        )
        val notification = Notification.Builder(context, "catatan")
            .setSmallIcon(android.R.drawable.ic_popup_reminder)
            .setContentTitle(context.getString(R.string.app_name))
            .setContentText(intent.getStringExtra("name"))
            .setAutoCancel(true)
            .build()
        // The fixed id 1 means a later alarm replaces a notification still on screen instead of
        // adding one beside it.
        manager.notify(1, notification)
    }
}
