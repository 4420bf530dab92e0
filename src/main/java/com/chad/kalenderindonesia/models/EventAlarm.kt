package com.chad.kalenderindonesia.models

/**
 * A note on one day, stored in the EVENT table. colorIndex is not stored: it is read from the
 * preferences under "color_day/month/year".
 */
class EventAlarm {
    /**
     * null until the row is inserted, when EventDao writes the new row id here.
     */
    var id: Long? = null
    var name: String? = null
    var day: Int? = null
    var month: Int? = null
    var year: Int? = null
    var hour: Int? = null
    var minute: Int? = null
    var isyearly: Int? = null
    var colorIndex: Int? = null
}
