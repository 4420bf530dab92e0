/*
 * View contract for a screen that receives a list of EventAlarm items to show.
 */
package com.chad.kalenderindonesia.feature.main

import com.chad.kalenderindonesia.base.BaseView
import com.chad.kalenderindonesia.models.EventAlarm

interface MainView : BaseView {

    fun showData(data: List<EventAlarm>)

}
