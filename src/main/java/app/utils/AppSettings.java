/*
 * Reads and writes the app's settings as keyed values in the default SharedPreferences. Each
 * getter supplies the default used while its key is unset. Each setter commits with apply(), which
 * updates the in-memory values at once and writes to disk in the background. The nested Ads class
 * holds the ad settings: whether no-ads rewarded videos are offered, the rewarded period and when
 * it ends, the popup switches, the interstitial counters and the stored AdMob consent.
 */
package app.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.ads.consent.ConsentStatus;

/**
 * The app's settings, in its default SharedPreferences.
 */
public final class AppSettings {

    private AppSettings() {
    }

    private static SharedPreferences getPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static void setDeviceLastScreenOff(Context context, long time) {
        getPreferences(context).edit().putLong("device_last_screen_off", time).apply();
    }

    public static final class Ads {

        private Ads() {
        }

        public static boolean areNoAdsRewardedVideosEnabled(Context context) {
            return getPreferences(context).getBoolean("ads__no_ads_rewarded_videos_enabled", true);
        }

        /**
         * @return how long ads stay off after a rewarded video, in milliseconds.
         */
        public static long getNoAdsRewardedVideosRewardedPeriod(Context context) {
            // 3,600,000 ms is one hour.
            return getPreferences(context).getLong("ads__no_ads_rewarded_videos_rewarded_period", 3_600_000);
        }

        /**
         * @return the time a no-ads rewarded period ends, in milliseconds; {@code 0} for none.
         */
        public static long getNoAdsRewardedVideosEnding(Context context) {
            // With the default 0, Ads.isSupported sees an end time that has already passed, so ads
            // are on.
            return getPreferences(context).getLong("ads__no_ads_rewarded_videos_ending", 0);
        }

        public static void setNoAdsRewardedVideosEnding(Context context, long time) {
            getPreferences(context).edit().putLong("ads__no_ads_rewarded_videos_ending", time).apply();
        }

        public static boolean isPopupEnabledForBackButtonExit(Context context) {
            return getPreferences(context).getBoolean("ads__popup_enabled_for_back_button_exit", true);
        }

        public static boolean isPopupNativeEnabled(Context context) {
            return getPreferences(context).getBoolean("ads__popup_native_enabled", true);
        }

        /**
         * @return the new count.
         */
        public static synchronized int incrementInterstitialShownCount(Context context) {
            // The method is synchronized, so two callers cannot both read the same count and write
            // the same result. For example, a stored 4 is written back and returned as 5.
            final int count = getPreferences(context).getInt("ads__interstitial_shown_count", 0) + 1;
            getPreferences(context).edit().putInt("ads__interstitial_shown_count", count).apply();
            return count;
        }

        public static void setInterstitialLastShown(Context context, long time) {
            getPreferences(context).edit().putLong("ads__interstitial_last_shown", time).apply();
        }

        public static ConsentStatus getAdMobConsentStatus(Context context) {
            // Enum.valueOf throws IllegalArgumentException if the stored string is not the name of
            // a ConsentStatus constant.
            return ConsentStatus.valueOf(getPreferences(context).getString("ads__ad_mob_consent_status",
                    ConsentStatus.UNKNOWN.name()));
        }
    }
}
