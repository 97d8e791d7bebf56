package app.ads;

import android.content.Context;
import android.text.TextUtils;

import app.R;

public final class AdMob {

    private AdMob() {
    }

    public static boolean isSupported(Context context) {
        return Ads.isSupported(context);
    }

    /**
     * @return the configured ad unit id, or {@code null} if there is none.
     */
    public static String getNativeAdAdvancedAdUnitId(Context context) {
        return getAdUnitId(context, R.string.ad_mob__native_ad_advanced_ad_unit_id);
    }

    /**
     * @return the configured ad unit id, or {@code null} if there is none.
     */
    public static String getRewardedVideoAdUnitId(Context context) {
        return getAdUnitId(context, R.string.ad_mob__rewarded_video_ad_unit_id);
    }

    private static String getAdUnitId(Context context, int resId) {
        final String adUnitId = context.getString(resId);
        return TextUtils.isEmpty(adUnitId) ? null : adUnitId;
    }
}
