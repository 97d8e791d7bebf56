/*
 * Base activity that loads and shows ads around its lifecycle: an interstitial, a native ad for a
 * leaving popup and, in MainActivity only, a rewarded video that turns ads off for a period. The
 * interstitial and native ads are built through the AdMob classes, with the StartApp classes as a
 * fallback when an AdMob load fails. The visible flag kept by onStart through onStop gates
 * showInterstitialAd, and the native ad view held by the activity is lent to NativeAdFragment,
 * which attaches it to its body and detaches it again on leaving. The rewarded flow runs from a
 * menu item through a Fad7 confirmation whose reply reaches fad7Messenger, then to the video, a
 * stored period end and a task restart. onResume restarts again once that period has ended, and a
 * screen-off receiver stores the time of each screen-off.
 */
package app.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import app.R;
import app.ads.AdMob;
import app.ads.Ads;
import app.ads.FacebookAn;
import app.fragments.AdsFragment;
import app.services.RadioChannelPlayerService;
import app.utils.AppSettings;
import app.utils.DateTime;
import app.utils.FirebaseAnalytics;

import dlessa.android.ad_mob.InterstitialAd;
import dlessa.android.ad_mob.NativeAdView;
import dlessa.android.ads.AdView;
import dlessa.android.ads.AdViewEventListener;
import dlessa.android.ads.Interstitial;
import dlessa.android.ads.InterstitialEventListener;
import dlessa.android.ads.RewardedVideo;
import dlessa.android.ads.RewardedVideoEventListener;
import dlessa.android.facebook_ads.Fa;
import dlessa.android.start_app_ads.NativeAd;
import dlessa.android.start_app_ads.StartAppAds;

import haibison.android.fad7.ActivityWithFragments;
import haibison.android.fad7.Fad7;
import haibison.android.fad7.Fad7Handler;
import haibison.android.fad7.MessengerProvider;
import haibison.android.fad7.utils.Views;
import haibison.android.underdogs.CallSuper;
import haibison.android.underdogs.Internal;
import haibison.android.underdogs.NonNull;
import haibison.android.underdogs.Param;

abstract public class BaseAdsActivity extends BaseActivity {

    public static final int FIRST_TASK_ID = 198;

    /**
     * Prefix for log lines written by this class.
     */
    private static final String ID = "be63eb0e-4a1600a9-740c826e-2d7072c0.BaseAdsActivity";

    /**
     * Task id given to the rewarded-video confirmation dialog; fad7Messenger uses it to tell that
     * dialog's replies apart from other Fad7 tasks.
     */
    private static final int TASK__NO_ADS_REWARDED_VIDEO = 99;

    /**
     * True between onStart/onResume and onPause/onStop; showInterstitialAd does nothing while it
     * is false.
     */
    private boolean visible = false;

    /**
     * Set when an interstitial is shown or its listener reports onOpened, and cleared by the
     * listener's onClosed.
     */
    private boolean interstitialAdBeingShown = false;

    /**
     * It is mandatory to set this if you want to show the popups for pressing {@code Back} button or exiting the app.
     */
    private AdView nativeAdViewForNativeAdFragment;

    /**
     * Current interstitial, either an AdMob or a StartApp instance; it is destroyed before the
     * field is replaced.
     */
    private Interstitial interstitialAd;

    /**
     * Created only for MainActivity when AdMob is supported and a rewarded unit id exists;
     * otherwise it stays null and every use below is skipped.
     */
    private RewardedVideo rewardedVideoAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Logs this device's test id and registers fixed ids as test devices before any ad below
        // is created.
        FacebookAn.stealAndPrintTestDeviceIdToStdout(this);
        Log.d("RUY_1A1ABA2B_169", "Fa's test device ID: " + Fa.getTestDeviceId(this));
        Fa.addTestDeviceIds(this, "1b3d21b8a97e76e8a70dfc16b54994308c38da894d0563c1f9b26403075ddd4c",
                "bcdda6118092fcf61c2fd560f3c6e8cd089db6ef45f8da1dc45c621dc6648272");

        // The interstitial and the native popup ad start loading here, so they may be ready by the
        // time the user leaves or presses Back.
        setupInterstitialAds();
        checkToSetupNativeAdFragment();

        // Only on first creation: after a recreation the fragment manager restores the existing
        // AdsFragment, and adding another would put two in the container.
        if (savedInstanceState == null) {
            // Layouts without this container get no AdsFragment.
            if (findViewById(R.id.fragment__ads__container) != null) {
                Log.d("RUY_1A1ABA2B_169", ID + "#onCreate() >> Building AdsFragment for " +
                        "R.layout#fragment__ads__container...");
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.fragment__ads__container, new AdsFragment())
                        .commit();
            }
        }

        // Runs after the fragment transaction; the method itself is limited to MainActivity.
        checkToLoadRewardedVideoAd();

        // Registered for screen-off only; onDestroy unregisters it.
        registerReceiver(screenStateReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
    }

    @Override
    protected void onStart() {
        super.onStart();
        visible = true;
    }

    @Override
    protected void onResume() {
        // The rewarded ad is resumed before the activity's own resume and paused before its own
        // pause, so the ad is active only while the activity is in the foreground.
        if (rewardedVideoAd != null) rewardedVideoAd.resume();

        super.onResume();
        visible = true;

        // Ends an expired ad-free period. Example: ending 1,000 and now 1,500 resets the ending to
        // 0 and restarts the task so ads come back; an ending of 0 means no period and is skipped,
        // and a future ending is kept.
        if (getClass() == MainActivity.class &&
                AppSettings.Ads.areNoAdsRewardedVideosEnabled(this)) {
            final long rewardedPeriodEnding = AppSettings.Ads.getNoAdsRewardedVideosEnding(this);
            if (rewardedPeriodEnding > 0 && rewardedPeriodEnding <= System.currentTimeMillis()) {
                AppSettings.Ads.setNoAdsRewardedVideosEnding(this, 0);
                // The task is rebuilt with a fresh instance instead of reloading ads in place;
                // finish() then closes this one.
                new ActivityWithFragments.IntentBuilder(this, getClass()).makeRestartTask().start();
                finish();
            }
        }
    }

    @Override
    protected void onPause() {
        if (rewardedVideoAd != null) rewardedVideoAd.pause();

        super.onPause();
        visible = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        visible = false;
    }

    @Override
    protected void onDestroy() {
        // showInterstitialAd acts only while visible is true, and onPause and onStop both clear
        // it.
        showInterstitialAd();
        // Destroyed and nulled so isInterstitialAdLoaded and isInterstitialAdBeingShown report
        // false from here on.
        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }

        destroyNativeAdsForNativeAdFragment();

        if (rewardedVideoAd != null) rewardedVideoAd.destroy();

        // Any failure from unregistering is only logged, so it cannot stop super.onDestroy() from
        // running.
        try {
            unregisterReceiver(screenStateReceiver);
        } catch (Throwable t) {
            Log.e("RUY_1A1ABA2B_169", t.getMessage(), t);
        }

        super.onDestroy();
    }

    /**
     * Also called before each new native ad is created, so only one native ad object is ever held
     * at a time.
     */
    private void destroyNativeAdsForNativeAdFragment() {
        if (nativeAdViewForNativeAdFragment != null) {
            nativeAdViewForNativeAdFragment.destroy();
            nativeAdViewForNativeAdFragment = null;
        }
    }

    @Override
    public void onBackPressed() {
        // Nested fragments get the Back press first. After that, MainActivity with the popup
        // setting on shows the leaving popup (not the exit-confirm variant), and only if no popup
        // could be shown does the default Back behaviour run.
        if (!checkIfSubFragmentsHandledBackPressEvent(getSupportFragmentManager())) {
            if (!(getClass() == MainActivity.class &&
                    AppSettings.Ads.isPopupEnabledForBackButtonExit(this) &&
                    showNativeAdFragmentForLeaving(false)))
                super.onBackPressed();
        }
    }

    @Override
    @CallSuper
    protected void setupCommonOptionMenu(@NonNull Menu menu) {
        super.setupCommonOptionMenu(menu);

        if (getClass() == MainActivity.class) {
            final MenuItem miNoAdsRewardedVideo = menu.findItem(R.id.action__no_ads_rewarded_video);
            if (miNoAdsRewardedVideo != null) {
                final boolean noAdsRewardedVideosEnabled = AppSettings.Ads.areNoAdsRewardedVideosEnabled(this);
                Log.d("RUY_1A1ABA2B_169", ID + ": AppSettings.Ads.areNoAdsRewardedVideosEnabled() -> "
                        + noAdsRewardedVideosEnabled);

                // The item shows only while no rewarded period is running, meaning the ending is 0
                // or already past.
                boolean menuItemVisible = Ads.isSupported(this) && noAdsRewardedVideosEnabled;
                // Example: an ending of 0 or one already in the past shows the item; an ending
                // later than now hides it until the period is over.
                if (menuItemVisible) {
                    final long endOfRewardedPeriod = AppSettings.Ads.getNoAdsRewardedVideosEnding(this);
                    menuItemVisible = endOfRewardedPeriod <= System.currentTimeMillis();
                }

                miNoAdsRewardedVideo.setVisible(menuItemVisible);
                // A visible item stays disabled until a rewarded video has loaded; the load
                // listener calls supportInvalidateOptionsMenu so this check runs again.
                miNoAdsRewardedVideo.setEnabled(miNoAdsRewardedVideo.isVisible() && isRewardedVideoAdLoaded());
            }
        }
    }

    @Override
    @CallSuper
    protected boolean handleCommonMenuItemClicks(int id) {
        boolean handled = false;

        if (getClass() == MainActivity.class) {
            switch (id) {
                case R.id.action__no_ads_rewarded_video:
                    handled = true;

                    // The dialog names this activity as its MessengerProvider, so its reply
                    // arrives through getMessenger on fad7Messenger under
                    // TASK__NO_ADS_REWARDED_VIDEO; the message states the rewarded period
                    // formatted as hours, minutes and seconds.
                    new Fad7(TASK__NO_ADS_REWARDED_VIDEO, new MessengerProvider[]{this})
                            .setMessage(getString(R.string.pmsg__no_ads_rewarded_video_confirmation,
                                    DateTime.formatXHoursYMinutesZSeconds(this,
                                            AppSettings.Ads.getNoAdsRewardedVideosRewardedPeriod(this))))
                            .setPositiveButton(android.R.string.ok)
                            .setNegativeButton(android.R.string.cancel)
                            .show(getSupportFragmentManager());

                    break;
            }
        }

        // Ids this class does not take, and every id outside MainActivity, go to the superclass.
        if (!handled) handled = super.handleCommonMenuItemClicks(id);
        return handled;
    }

    @Override
    public Messenger getMessenger(Fad7 fad7) {
        // Every Fad7 shares one messenger; replies are told apart by task id in its handler.
        return fad7Messenger;
    }

    /**
     * Don't call this before {@link #onCreate(Bundle)} and after {@link #onDestroy()}.
     *
     * @param forExit {@code true} to ask the user to confirm exiting the app.
     * @return {@code true} if the popup was shown.
     */
    protected final boolean showNativeAdFragmentForLeaving(boolean forExit) {
        final boolean result;

        // The popup needs a loaded ad with a view, since NativeAdFragment puts that view in its
        // body; with no ad or an unloaded one this returns false and nothing is shown.
        if (nativeAdViewForNativeAdFragment != null && nativeAdViewForNativeAdFragment.isLoaded()
                && nativeAdViewForNativeAdFragment.getView() != null) {
            final NativeAdFragment fragment = new NativeAdFragment();
            final Bundle arguments = fragment.getArguments();
            // Exit variant: a question with "yes" on the negative button, which exits, and "no" on
            // the positive, which only closes the popup.
            if (forExit) {
                arguments.putInt(NativeAdFragment.EXTRA_MESSAGE, R.string.s__confirm_exiting_app);
                arguments.putInt(NativeAdFragment.EXTRA_NEGATIVE_TEXT, android.R.string.yes);
                arguments.putInt(NativeAdFragment.EXTRA_NEGATIVE_ACTION, NativeAdFragment.ACTION_EXIT);
                arguments.putInt(NativeAdFragment.EXTRA_POSITIVE_TEXT, android.R.string.no);
                arguments.putInt(NativeAdFragment.EXTRA_POSITIVE_ACTION, NativeAdFragment.ACTION_NOTHING);
            } else {
                arguments.putInt(NativeAdFragment.EXTRA_NEGATIVE_TEXT, R.string.text__shutdown_radio);
                arguments.putInt(NativeAdFragment.EXTRA_NEGATIVE_ACTION, NativeAdFragment.ACTION_EXIT);
                arguments.putInt(NativeAdFragment.EXTRA_NEUTRAL_TEXT, R.string.msg__minimize_app);
                arguments.putInt(NativeAdFragment.EXTRA_NEUTRAL_ACTION, NativeAdFragment.ACTION_CLOSE);
                arguments.putInt(NativeAdFragment.EXTRA_POSITIVE_TEXT, R.string.msg__stay_in_app);
                arguments.putInt(NativeAdFragment.EXTRA_POSITIVE_ACTION, NativeAdFragment.ACTION_NOTHING);
            }
            fragment.show(getSupportFragmentManager());
            result = true;
        } else result = false;

        return result;
    }

    protected boolean isInterstitialAdLoaded() {
        return interstitialAd != null && interstitialAd.isLoaded();
    }

    protected boolean isInterstitialAdBeingShown() {
        // Both must hold, so once onDestroy nulls the ad this is false even if the flag was left
        // set.
        return interstitialAd != null && interstitialAdBeingShown;
    }

    /**
     * Shows if ad is loaded and this activity is visible.
     *
     * @return {@code true} if the ad was shown or is being shown; {@code false} otherwise.
     */
    protected boolean showInterstitialAd() {
        Log.d("RUY_1A1ABA2B_169", ID + "#showInterstitialAd()");
        boolean result = false;
        // An ad that is not loaded is not shown, but the result is still true while a previously
        // shown ad is on screen.
        if (visible) {
            if (interstitialAd != null && interstitialAd.isLoaded()) {
                interstitialAd.show();
                interstitialAdBeingShown = true;
            }

            if (interstitialAdBeingShown) {
                result = true;
                // The stored count goes up on every call that finds the flag set, including calls
                // made while an ad is already showing.
                final int interstitialCount = AppSettings.Ads.incrementInterstitialShownCount(this);
                Log.i("RUY_1A1ABA2B_169", ID + " -> Interstitial ad shown: " + interstitialCount);
                System.out.println("RUY_1A1ABA2B_169::" + ID + " -> Interstitial ad shown: " + interstitialCount);

                // Analytics events are sent only when the count is exactly 5 or exactly 10.
                switch (interstitialCount) {
                    case 5:
                        FirebaseAnalytics.Event.USER_SAW_FIFTH_INTERSTITIAL_AD.send(this, null, null);
                        break;
                    case 10:
                        FirebaseAnalytics.Event.USER_SAW_TENTH_INTERSTITIAL_AD.send(this, null, null);
                        break;
                }

                AppSettings.Ads.setInterstitialLastShown(this, System.currentTimeMillis());
            }
        }
        return result;
    }

    /**
     * Hook for subclasses, called after an interstitial closes and, unless the activity is
     * finishing, after the next load has been requested.
     */
    protected void onInterstitialAdClosed() {
    }

    private void checkToSetupNativeAdFragment() {
        // Called from onCreate and again by NativeAdFragment after the popup closes with no
        // action, so a fresh native ad is ready for the next popup.
        if (AppSettings.Ads.isPopupNativeEnabled(getContext()) && AdMob.isSupported(getContext()))
            setupAdMobForNativeAdFragment();
    }

    private void setupAdMobForNativeAdFragment() {
        if (AdMob.isSupported(getContext())) {
            final String adUnitId = AdMob.getNativeAdAdvancedAdUnitId(getContext());
            // With no unit id nothing is created, so the field keeps any earlier ad or stays null
            // and the popup cannot be shown.
            if (adUnitId != null) {
                // The earlier ad is destroyed before it is replaced, so a rebuilt popup never uses
                // an ad left over from before.
                destroyNativeAdsForNativeAdFragment();

                // We must use a ContextWrapper with a theme in which the text color is proper. Otherwise
                // we cannot see the labels.
                final ContextWrapper contextWrapper = new ContextWrapper(getContext());
                contextWrapper.getTheme().applyStyle(R.style.AlertDialogTheme, true);
                nativeAdViewForNativeAdFragment =
                        new NativeAdView(contextWrapper, AppSettings.Ads.getAdMobConsentStatus(this),
                                R.layout.dl_ad_mob__025f9c20__ad_mob__native_ad__unified);

                nativeAdViewForNativeAdFragment.setEventListener(new AdViewEventListener() {
                    @Override
                    public void onFailedToLoad(int errorCode) {
                        Log.d("RUY_1A1ABA2B_169",
                                BaseAdsActivity.this.getClass() + " -> AdMob NativeAdView -> onFailedToLoad() -> " + errorCode);
                        // Falls back to the StartApp native ad; that one has no further fallback.
                        setupStartAppForNativeAdFragment();
                    }

                    @Override
                    public void onLoaded() {
                        Log.d("RUY_1A1ABA2B_169", BaseAdsActivity.this.getClass() + " -> AdMob NativeAdView -> onLoaded()");
                    }

                    @Override
                    public void onVideoEnded() {
                    }
                });

                nativeAdViewForNativeAdFragment.loadAd();
            }
        }
    }

    private void setupStartAppForNativeAdFragment() {
        if (Ads.isSupported(getContext()) && StartAppAds.isEnabled(getContext())) {
            // We must use a ContextWrapper with a theme in which the text color is proper. Otherwise
            // we cannot see the labels.
            final ContextWrapper contextWrapper = new ContextWrapper(getContext());
            contextWrapper.getTheme().applyStyle(R.style.AlertDialogTheme, true);
            // Also destroys the AdMob ad that just failed, before this one takes its place.
            destroyNativeAdsForNativeAdFragment();
            nativeAdViewForNativeAdFragment = new NativeAd(contextWrapper, NativeAd.Layout.BIG);

            nativeAdViewForNativeAdFragment.setEventListener(new AdViewEventListener() {
                @Override
                public void onFailedToLoad(int errorCode) {
                    Log.d("RUY_1A1ABA2B_169", BaseAdsActivity.this.getClass() + " -> StartApp NativeAdView -> onFailedToLoad() -> " + errorCode);
                }

                @Override
                public void onLoaded() {
                    Log.d("RUY_1A1ABA2B_169", BaseAdsActivity.this.getClass() + " -> StartApp NativeAdView -> onLoaded()");
                }

                @Override
                public void onVideoEnded() {
                }
            });

            nativeAdViewForNativeAdFragment.loadAd();
        }
    }

    /**
     * Setup interstitial ad.
     */
    private void setupInterstitialAds() {
        setupAdMobInterstitialAd();
    }

    private void setupAdMobInterstitialAd() {
        if (AdMob.isSupported(getContext())) {
            // The field is cleared before destroy() runs, so anything reading it during the
            // destroy sees no ad.
            if (interstitialAd != null) {
                final Interstitial temp = interstitialAd;
                interstitialAd = null;
                temp.destroy();
            }

            interstitialAd = new InterstitialAd(this, AppSettings.Ads.getAdMobConsentStatus(this));
            interstitialAd.setEventListener(new InterstitialEventListener() {
                @Override
                public void onFailedToLoad(int errorCode) {
                    // An AdMob load failure switches to a StartApp interstitial; a StartApp
                    // failure does nothing more.
                    setupStartAppInterstitialAd();
                }

                @Override
                public void onLoaded() {
                }

                @Override
                public void onOpened() {
                    interstitialAdBeingShown = true;
                }

                @Override
                public void onClosed() {
                    interstitialAdBeingShown = false;
                    // The next ad starts loading as soon as this one closes, so a later
                    // showInterstitialAd finds it ready; a finishing activity skips the reload.
                    if (!isFinishing()) interstitialAd.load();
                    onInterstitialAdClosed();
                }
            });

            interstitialAd.load();
        }
    }

    private void setupStartAppInterstitialAd() {
        if (Ads.isSupported(getContext()) && StartAppAds.isEnabled(getContext())) {
            if (interstitialAd != null) {
                final Interstitial temp = interstitialAd;
                interstitialAd = null;
                temp.destroy();
            }

            interstitialAd = new dlessa.android.start_app_ads.InterstitialAd(this);
            interstitialAd.setEventListener(new InterstitialEventListener() {
                @Override
                public void onFailedToLoad(int errorCode) {
                }

                @Override
                public void onLoaded() {
                }

                @Override
                public void onOpened() {
                    interstitialAdBeingShown = true;
                }

                @Override
                public void onClosed() {
                    interstitialAdBeingShown = false;
                    if (!isFinishing()) interstitialAd.load();
                    onInterstitialAdClosed();
                }
            });

            interstitialAd.load();
        }
    }

    private void checkToLoadRewardedVideoAd() {
        // Rewarded videos are used only by MainActivity, the only class whose menu offers them.
        if (!isFinishing()
                && getClass() == MainActivity.class
                && Ads.isSupported(this)) {
            checkToLoadAdMobRewardedVideoAd();
            // Rebuilds the menu so the item is disabled until this ad reports onLoaded.
            supportInvalidateOptionsMenu();
        }
    }

    private void checkToLoadAdMobRewardedVideoAd() {
        if (AdMob.isSupported(this)) {
            final String adUnitId = AdMob.getRewardedVideoAdUnitId(this);
            if (adUnitId != null) {
                // The old ad's listener is cleared and the ad destroyed before the field is replaced,
                // so a late callback from it cannot trigger a reward restart or another reload.
                if (rewardedVideoAd != null) {
                    rewardedVideoAd.setEventListener(null);
                    rewardedVideoAd.destroy();
                }

                rewardedVideoAd = new dlessa.android.ad_mob.RewardedVideo(this, AppSettings.Ads.getAdMobConsentStatus(this));
                rewardedVideoAd.setEventListener(new RewardedVideoEventListener() {
                    @Override
                    public void onLoaded() {
                        Log.d("RUY_1A1ABA2B_169", BaseAdsActivity.this.getClass() + "::RewardedVideoEventListener::onLoaded()");
                        supportInvalidateOptionsMenu();
                    }

                    @Override
                    public void onOpened() {
                    }

                    @Override
                    public void onStarted() {
                    }

                    @Override
                    public void onClosed() {
                        Log.d("RUY_1A1ABA2B_169", BaseAdsActivity.this.getClass() + "::RewardedVideoEventListener::onClosed()");
                        // Builds a new ad object and loads it, replacing the closed one; this
                        // destroys the old ad from inside its own callback.
                        checkToLoadAdMobRewardedVideoAd();
                    }

                    @Override
                    public void onRewarded(Object rewardItem) {
                        // The reward is granted through a task restart, so the new activity reads
                        // the stored period end and shows no ads.
                        rewardUserForWatchingVideoAdAndRestart();
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onFailedToLoad(int errorCode) {
                        Log.d("RUY_1A1ABA2B_169", BaseAdsActivity.this.getClass() + "::RewardedVideoEventListener::onFailedToLoad() -> " + errorCode);
                    }
                });

                rewardedVideoAd.loadAd();
            }
        }
    }

    protected boolean isRewardedVideoAdLoaded() {
        return rewardedVideoAd != null && rewardedVideoAd.isLoaded();
    }

    protected void showRewardedVideoAd() {
        if (rewardedVideoAd != null && rewardedVideoAd.isLoaded())
            rewardedVideoAd.show();
    }

    private void rewardUserForWatchingVideoAdAndRestart() {
        // Example: with a period of 3,600,000 ms granted at time T the ending becomes T +
        // 3,600,000; the menu item stays hidden until then, and the first onResume after that time
        // resets the ending to 0 and restarts.
        AppSettings.Ads.setNoAdsRewardedVideosEnding(getContext(), System.currentTimeMillis()
                + AppSettings.Ads.getNoAdsRewardedVideosRewardedPeriod(getContext()));

        new ActivityWithFragments.IntentBuilder(getContext(), getClass()).makeRestartTask().start();
        finish();
    }

    private final BroadcastReceiver screenStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A null intent gives a null action, which fails the equals check below instead of
            // throwing.
            final String action = intent != null ? intent.getAction() : null;
            if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                Log.d("RUY_1A1ABA2B_169", ID + ": received: " + action);
                // Display.getState() is only queried on Lollipop and above, and only for logging.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    try {
                        Log.d("RUY_1A1ABA2B_169", ID + ": default display's state: "
                                + getWindow().getWindowManager().getDefaultDisplay().getState());
                    } catch (Throwable t) {
                        Log.e("RUY_1A1ABA2B_169", t.getMessage(), t);
                    }
                }

                // Stores the time of every screen-off the activity receives while it is
                // registered.
                AppSettings.setDeviceLastScreenOff(context, System.currentTimeMillis());
            }
        }
    };

    private final Messenger fad7Messenger = new Messenger(new Fad7Handler() {
        @Override
        public void handleMessage(Fad7 fad7, int taskId, Message msg) {
            // The base handler runs first; this class then handles only its own task id.
            super.handleMessage(fad7, taskId, msg);

            switch (taskId) {
                case TASK__NO_ADS_REWARDED_VIDEO:
                    switch (msg.what) {
                        // Only OK (the positive button) shows the video. Any other reply leaves
                        // things as they are.
                        case DialogInterface.BUTTON_POSITIVE:
                            if (isRewardedVideoAdLoaded()) showRewardedVideoAd();
                            break;
                    }

                    break;
            }
        }
    });

    @Internal
    public static final class NativeAdFragment extends Fad7 {
        private static final String ID = "495219ea-53942498-48b3e8ff-fe138b1a.NativeAdFragment";

        @Param(type = Param.Type.INPUT, dataTypes = {int.class, CharSequence.class})
        public static final String EXTRA_MESSAGE = ID + ".MESSAGE";
        @Param(type = Param.Type.INPUT, dataTypes = {int.class, CharSequence.class})
        public static final String EXTRA_NEGATIVE_TEXT = ID + ".NEGATIVE_TEXT";
        @Param(type = Param.Type.INPUT, dataTypes = int.class)
        public static final String EXTRA_NEGATIVE_ACTION = ID + ".NEGATIVE_ACTION";
        @Param(type = Param.Type.INPUT, dataTypes = {int.class, CharSequence.class})
        public static final String EXTRA_NEUTRAL_TEXT = ID + ".NEUTRAL_TEXT";
        @Param(type = Param.Type.INPUT, dataTypes = int.class)
        public static final String EXTRA_NEUTRAL_ACTION = ID + ".NEUTRAL_ACTION";
        @Param(type = Param.Type.INPUT, dataTypes = {int.class, CharSequence.class})
        public static final String EXTRA_POSITIVE_TEXT = ID + ".POSITIVE_TEXT";
        @Param(type = Param.Type.INPUT, dataTypes = int.class)
        public static final String EXTRA_POSITIVE_ACTION = ID + ".POSITIVE_ACTION";

        /**
         * Also the value read when a button's action key is missing from the arguments.
         */
        public static final int ACTION_NOTHING = 0;

        public static final int ACTION_EXIT = 1;

        public static final int ACTION_CLOSE = 2;

        /**
         * Receives the lent native ad view; it is emptied before leaving so the ad view can be
         * attached again by a later popup.
         */
        private ViewGroup bodyView;
        private TextView textMessage;
        private TextView textNegative;
        private TextView textNeutral;
        private TextView textPositive;

        private final View.OnClickListener commandViewsOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final int command;
                // Each button's action comes from its own argument key, and a click on any other
                // view counts as ACTION_NOTHING.
                switch (v.getId()) {
                    case R.id.cmd__negative:
                        command = getArguments().getInt(EXTRA_NEGATIVE_ACTION, ACTION_NOTHING);
                        break;
                    case R.id.cmd__neutral:
                        command = getArguments().getInt(EXTRA_NEUTRAL_ACTION, ACTION_NOTHING);
                        break;
                    case R.id.cmd__positive:
                        command = getArguments().getInt(EXTRA_POSITIVE_ACTION, ACTION_NOTHING);
                        break;
                    default:
                        command = ACTION_NOTHING;
                }

                // Detaches the ad view before any action, so it is not left inside a dialog that
                // is going away.
                bodyView.removeAllViews();
                switch (command) {
                    case ACTION_EXIT:
                        finishActivity();
                        // Exit also starts the pauser intent built by RadioChannelPlayerService;
                        // close only finishes the activity.
                        RadioChannelPlayerService.IntentBuilder.newPauser(getContext()).start();
                        break;
                    case ACTION_CLOSE:
                        finishActivity();
                        break;
                    default:
                        dismiss();
                        // The shown ad view has been used, so the activity is asked to build and
                        // load a new one for the next popup; this posts to the UI thread.
                        getActivity().runOnUiThread(() -> ((BaseAdsActivity) getActivity()).checkToSetupNativeAdFragment());
                }
            }
        };

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            // Not cancellable, so the popup closes only through one of its buttons.
            setCancellable(false);
            setIcon(R.mipmap.ic_launcher);
            setStyle(STYLE_NO_TITLE, 0);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            final View contentView;
            // When no view is returned Android does not call onViewCreated, so the fields set
            // below are used only after this branch has set them.
            if (getShowsDialog() && !isUsedForAlertDialog(inflater)) contentView = null;
            else {
                contentView = inflater.inflate(R.layout.activity__main__fragment__native_ad, container, false);

                bodyView = Views.findById(contentView, R.id.body);
                textMessage = Views.findById(contentView, R.id.text__message);
                textNegative = Views.findById(contentView, R.id.text__negative);
                textNeutral = Views.findById(contentView, R.id.text__neutral);
                textPositive = Views.findById(contentView, R.id.text__positive);
            }

            return contentView;
        }

        @Override
        public void onViewCreated(View view, Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);

            final BaseAdsActivity activity = (BaseAdsActivity) getActivity();

            final View nativeAdView;
            // Uses the activity's native ad if it is still loaded and has a view, filling its
            // content first; otherwise an empty TextView takes its place so the layout code below
            // still works.
            if (activity.nativeAdViewForNativeAdFragment != null &&
                    activity.nativeAdViewForNativeAdFragment.isLoaded()
                    && activity.nativeAdViewForNativeAdFragment.getView() != null) {
                activity.nativeAdViewForNativeAdFragment.fillAdContent();
                nativeAdView = activity.nativeAdViewForNativeAdFragment.getView();
            } else nativeAdView = new TextView(getContext());

            // A view can have only one parent, and the ad view may still sit in an earlier popup's
            // body; that whole parent is emptied before addView.
            final ViewParent previousParent = nativeAdView.getParent();
            if (previousParent instanceof ViewGroup) ((ViewGroup) previousParent).removeAllViews();
            bodyView.addView(nativeAdView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            if (getArguments().containsKey(EXTRA_MESSAGE)) {
                Object message = getArguments().get(EXTRA_MESSAGE);
                // A resource id is turned into its string; any other value is cast to
                // CharSequence. The same rule applies to each button text below.
                if (message instanceof Integer) message = getString((int) message);

                textMessage.setText((CharSequence) message);
                textMessage.setVisibility(View.VISIBLE);
            } else textMessage.setVisibility(View.GONE);

            final View cNegative = view.findViewById(R.id.cmd__negative);
            final View cNeutral = view.findViewById(R.id.cmd__neutral);
            final View cPositive = view.findViewById(R.id.cmd__positive);

            // A button whose text key is absent is hidden, so the caller picks the buttons by
            // which text keys it puts in.
            if (getArguments().containsKey(EXTRA_NEGATIVE_TEXT)) {
                Object text = getArguments().get(EXTRA_NEGATIVE_TEXT);
                if (text instanceof Integer) text = getString((int) text);

                textNegative.setText((CharSequence) text);
                cNegative.setVisibility(View.VISIBLE);
            } else cNegative.setVisibility(View.GONE);

            if (getArguments().containsKey(EXTRA_NEUTRAL_TEXT)) {
                Object text = getArguments().get(EXTRA_NEUTRAL_TEXT);
                if (text instanceof Integer) text = getString((int) text);

                textNeutral.setText((CharSequence) text);
                cNeutral.setVisibility(View.VISIBLE);
            } else cNeutral.setVisibility(View.GONE);

            if (getArguments().containsKey(EXTRA_POSITIVE_TEXT)) {
                Object text = getArguments().get(EXTRA_POSITIVE_TEXT);
                if (text instanceof Integer) text = getString((int) text);

                textPositive.setText((CharSequence) text);
                cPositive.setVisibility(View.VISIBLE);
            } else cPositive.setVisibility(View.GONE);

            // All three get the listener, including hidden ones.
            for (View v : new View[]{cNegative, cNeutral, cPositive})
                v.setOnClickListener(commandViewsOnClickListener);
        }

        @Override
        public void onDestroy() {
            // Detaches the ad view the activity still holds; bodyView is null when onCreateView
            // returned no view.
            if (bodyView != null) bodyView.removeAllViews();
            super.onDestroy();
        }
    }
}
