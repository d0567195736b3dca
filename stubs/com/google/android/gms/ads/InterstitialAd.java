// Stand-in for Google Mobile Ads' full-screen ad. No ad service is reached: loading completes at
// once, and show() counts the ad as shown and closed at once, telling its listener so.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
  private String adUnitId;
  private AdListener adListener;
  private boolean loaded;

  public InterstitialAd(Context context) {}

  public String getAdUnitId() {
    return adUnitId;
  }

  public void setAdUnitId(String adUnitId) {
    this.adUnitId = adUnitId;
  }

  public AdListener getAdListener() {
    return adListener;
  }

  public void setAdListener(AdListener adListener) {
    this.adListener = adListener;
  }

  public void loadAd(AdRequest request) {
    loaded = true;
  }

  public boolean isLoaded() {
    return loaded;
  }

  /**
   * Reports a close even when nothing is loaded; the library shows nothing then.
   */
  public void show() {
    loaded = false;
    if (adListener != null) {
      adListener.onAdClosed();
    }
  }
}
