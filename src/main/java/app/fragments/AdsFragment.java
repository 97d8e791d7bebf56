/*
 * Builds the main screen's ad strip as an empty frame that a native AdMob ad fills once it has
 * loaded. The ad is created and its load started only when AdMob.isSupported finds no no-ads
 * period running, using the consent status stored in AppSettings. The frame is returned at once,
 * and a failed load leaves it empty. onDestroyView releases the ad made for the current view.
 */
package app.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import app.R;
import app.ads.AdMob;
import app.utils.AppSettings;

import dlessa.android.ad_mob.NativeAdView;
import dlessa.android.ads.AdView;
import dlessa.android.ads.AdViewEventListener;

/**
 * The ad strip of the main screen. It shows a native ad once loaded, and nothing while ads are off.
 */
public class AdsFragment extends Fragment {

    /**
     * Stays null while ads are off, and is set back to null by onDestroyView; only onCreateView
     * sets it.
     */
    private AdView adView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final FrameLayout contentView = new FrameLayout(inflater.getContext());

        if (AdMob.isSupported(getContext())) {
            adView = new NativeAdView(getContext(), AppSettings.Ads.getAdMobConsentStatus(getContext()),
                    R.layout.dl_ad_mob__025f9c20__ad_mob__native_ad__unified);
            adView.setEventListener(new AdViewEventListener() {
                @Override
                public void onFailedToLoad(int errorCode) {
                    Log.d("RUY_1A1ABA2B_169", AdsFragment.class + " -> AdMob NativeAdView -> onFailedToLoad() -> " + errorCode);
                }

                @Override
                public void onLoaded() {
                    // The content is filled and the view added only after a successful load, so
                    // the frame never shows a half-built ad.
                    adView.fillAdContent();
                    contentView.addView(adView.getView());
                }

                @Override
                public void onVideoEnded() {
                }
            });
            adView.loadAd();
        }

        return contentView;
    }

    @Override
    public void onDestroyView() {
        // The null check covers views that were created while ads were off.
        if (adView != null) {
            adView.destroy();
            adView = null;
        }

        super.onDestroyView();
    }
}
