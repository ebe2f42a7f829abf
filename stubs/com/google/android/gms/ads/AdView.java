// Stand-in for the Mobile Ads SDK's banner view: loadAd shows a plain grey "Ad" box of the ad's
// size in place of an ad; there is no network.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {

    public String adUnitId;
    public AdSize adSize;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void loadAd(AdRequest request) {
        float density = getResources().getDisplayMetrics().density;
        setWidth(Math.round(adSize.getWidth() * density));
        setHeight(Math.round(adSize.getHeight() * density));
        setBackgroundColor(0xFFB0BEC5);
        setTextColor(0xFF263238);
        setGravity(Gravity.CENTER);
        setText("Ad");
    }
}
