/*
 * Drives the memorial-day screen's setup: stores the context, then calls initView before
 * initListener.
 */
package com.chad.kalenderindonesia.feature.memorial

import android.content.Context

class MemorialDayPresenter(private val mView: MemorialDayView) {

    private var context: Context? = null


    fun onCreate(context: Context) {
        this.context = context

        mView.initView()
        mView.initListener()

    }
}
