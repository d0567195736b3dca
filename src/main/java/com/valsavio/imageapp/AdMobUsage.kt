/*
 * Builds a standard banner view for the given ad unit, adds it to the container, then starts
 * loading one ad with an empty default request.
 */
package com.valsavio.imageapp

import android.app.Activity
import android.widget.FrameLayout
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView

object AdMobUsage {

    fun loadBanner(activity: Activity, container: FrameLayout, adUnitId: String) {
        val adView = AdView(activity)
        adView.adSize = AdSize.BANNER
        adView.adUnitId = adUnitId
        container.addView(adView)
        adView.loadAd(AdRequest.Builder().build())
    }
}
