/*
 * Setup hooks a screen's presenter calls; ConverterPresenter calls initView before initListener.
 */
package com.chad.kalenderindonesia.base

interface BaseView {
    fun initView()
    fun initListener()
}
