// Stand-in for the Google Mobile Ads service, which is not rebuilt here: the banner draws a plain
// grey placeholder and loads nothing.
package com.google.android.gms.ads

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View

class AdView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    init {
        setBackgroundColor(Color.LTGRAY)
    }

    /**
     * Ignores the request, unlike the real AdView, which fetches an ad.
     */
    fun loadAd(adRequest: AdRequest) {}
}

class AdRequest private constructor() {

    class Builder {
        fun build() = AdRequest()
    }
}

open class AdError(val code: Int, val message: String)

class LoadAdError(code: Int, message: String) : AdError(code, message)

abstract class FullScreenContentCallback {
    open fun onAdDismissedFullScreenContent() {}
    open fun onAdFailedToShowFullScreenContent(adError: AdError) {}
    open fun onAdShowedFullScreenContent() {}
    open fun onAdImpression() {}
    open fun onAdClicked() {}
}
