package app.ads;

import android.content.Context;

import app.utils.AppSettings;

public final class Ads {

    private Ads() {
    }

    /**
     * @return {@code true} if ads are shown, i.e. no no-ads rewarded period is running.
     */
    public static boolean isSupported(Context context) {
        return AppSettings.Ads.getNoAdsRewardedVideosEnding(context) <= System.currentTimeMillis();
    }
}
