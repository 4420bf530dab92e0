/*
 * Marker view contract for the memorial-day screen, adding no members to BaseView.
 */
package com.chad.kalenderindonesia.feature.memorial

import com.chad.kalenderindonesia.base.BaseView

interface MemorialDayView:BaseView {


}
