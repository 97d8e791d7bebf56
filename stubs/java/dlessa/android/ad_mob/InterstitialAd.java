// Stand-in for the dlessa AdMob library's interstitial: a plain dlessa.android.ads.Interstitial.
package dlessa.android.ad_mob;

import android.content.Context;

import com.google.ads.consent.ConsentStatus;

import dlessa.android.ads.Interstitial;

public class InterstitialAd extends Interstitial {

    public InterstitialAd(Context context, ConsentStatus consentStatus) {
        super(context);
    }
}
