// Stand-in for the dlessa StartApp library's interstitial: a plain dlessa.android.ads.Interstitial.
package dlessa.android.start_app_ads;

import android.content.Context;

import dlessa.android.ads.Interstitial;

public class InterstitialAd extends Interstitial {

    public InterstitialAd(Context context) {
        super(context);
    }
}
