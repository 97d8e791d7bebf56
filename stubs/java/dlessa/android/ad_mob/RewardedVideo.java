// Stand-in for the dlessa AdMob library's rewarded video: a plain dlessa.android.ads.RewardedVideo.
package dlessa.android.ad_mob;

import android.content.Context;

import com.google.ads.consent.ConsentStatus;

public class RewardedVideo extends dlessa.android.ads.RewardedVideo {

    public RewardedVideo(Context context, ConsentStatus consentStatus) {
        super(context);
    }
}
