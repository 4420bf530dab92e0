package com.chad.kalenderindonesia.feature.converter

import android.content.Context

/**
 * Drives the converter screen, which holds its own data: the presenter only fixes the setup order.
 */
class ConverterPresenter(private val mView: ConverterView) {

    /**
     * initView comes before initListener, because the listeners are set on the views it looks up.
     */
    fun onCreate(context: Context) {
        mView.initView()
        mView.initListener()
    }
}
