/*
 * Marker type for the converter screen; it adds nothing to BaseView's two setup hooks.
 */
package com.chad.kalenderindonesia.feature.converter

import com.chad.kalenderindonesia.base.BaseView

interface ConverterView : BaseView
