/*
 * Builds a banner ad view with the Google Mobile Ads library and sends its ad request. It then
 * attaches the view to the caller's layout, all during construction. setVisible switches the view
 * between VISIBLE and GONE and records the flag in visible. destroy releases the view, and country
 * gates both creation and visibility changes.
 */
package com.ixtalin.game.dinokiller.core;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public final class AdBanner {
    private AdView adView;
    private String country;
    private boolean visible;
    private int errorCode;

    public AdBanner(Activity activity, LinearLayout layout, int bannerType, String adUnitId) {
        this.visible = true;
        this.country = "US";
        // country was set to "US" on the line before, so this branch runs and the view is created;
        // a "CN" value would leave adView null.
        if (!this.country.equalsIgnoreCase("CN")) {
            AdSize adSize = AdSize.a;
            // bannerType 2 and 3 select other sizes; any other value keeps the default chosen
            // above.
            if (bannerType == 2) {
                adSize = AdSize.e;
            } else if (bannerType == 3) {
                adSize = AdSize.c;
            }

            this.adView = new AdView(activity);
            this.adView.setAdSize(adSize);
            this.adView.setAdUnitId(adUnitId);
            AdRequest request = (new AdRequest.Builder()).build();
            // loadAd only starts the request; the view is sized, shown and added to the layout
            // while the ad loads.
            this.adView.loadAd(request);
            // Nothing else in the class writes errorCode, so getErrorCode reports 0.
            this.errorCode = 0;
            this.adView.setEnabled(true);
            this.adView.setVisibility(View.VISIBLE);
            layout.addView(this.adView);
            this.adView.setBackgroundColor(Color.TRANSPARENT);
            Log.v("MyAd", "MyAd():create new admob object ....ok!");
        }

    }

    public final int getErrorCode() {
        return this.errorCode;
    }

    public final void setVisible(boolean show) {
        // Also does nothing once destroy has set adView to null, so calls after destroy are
        // harmless.
        if (!this.country.equalsIgnoreCase("CN") && this.adView != null) {
            if (show) {
                this.adView.setVisibility(View.VISIBLE);
                this.visible = true;
            } else {
                this.adView.setVisibility(View.GONE);
                this.visible = false;
            }
        }

    }

    public final void destroy() {
        if (this.adView != null) {
            this.adView.setVisibility(View.GONE);
            // The view is hidden, destroyed and the reference dropped but left in the layout;
            // later setVisible calls do nothing.
            this.adView.destroy();
            this.adView = null;
        }

    }
}
