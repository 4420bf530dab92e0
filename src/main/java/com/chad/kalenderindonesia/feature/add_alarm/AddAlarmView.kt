/*
 * Callbacks the presenter uses to pass saved, deleted or loaded alarms back to the screen.
 */
package com.chad.kalenderindonesia.feature.add_alarm

import com.chad.kalenderindonesia.base.BaseView
import com.chad.kalenderindonesia.models.EventAlarm

interface AddAlarmView : BaseView {
    fun successSaveAlarm(eventAlarm: EventAlarm)
    fun successDeleteAlarm(eventAlarm: EventAlarm)
    fun showDetail(eventAlarm: EventAlarm)
}
