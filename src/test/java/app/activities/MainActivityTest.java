/*
 * Drives MainActivity under Robolectric and checks the ad strip, the interstitial and its
 * counting, the back-press popup, the exit popup, the no-ads rewarded video, the restart when a
 * no-ads period begins or ends, and the screen-off receiver. Each case is set up by writing keys
 * into the same default SharedPreferences that AppSettings reads, before the activity starts. Ad
 * loads decide their outcome from the active network, so goOffline makes them fail. Ad loads, ad
 * events and dialogs run on the main looper, which is why the helpers idle it before any check.
 */
package app.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.net.ConnectivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import app.R;
import app.services.RadioChannelPlayerService;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private Application app;
    /**
     * This is the store AppSettings reads, so keys written here take effect in the next activity
     * that starts.
     */
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
    }

    private static void idle() {
        // Runs every task posted to the main looper. Without this step, ad loads and dialog shows
        // would not have happened yet when the checks run.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private MainActivity start() {
        // setup() takes the activity through create, start, resume and making it visible. The
        // idle() that follows delivers the ad load results.
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    private void goOffline() {
        // With no active network, every later ad load fails and leaves its ad not loaded.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    private static ViewGroup adStrip(MainActivity activity) {
        // The ad strip is the first child of its container; the checks look at that view's
        // children.
        return (ViewGroup) ((ViewGroup) activity.findViewById(R.id.fragment__ads__container)).getChildAt(0);
    }

    private static MenuItem noAdsItem(MainActivity activity) {
        return shadowOf(activity).getOptionsMenu().findItem(R.id.action__no_ads_rewarded_video);
    }

    private static AlertDialog latestDialog() {
        // Idles first, so that a dialog posted for showing is already the latest one.
        idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void click(AlertDialog dialog, int viewId) {
        dialog.findViewById(viewId).performClick();
        // Idles after the click, so dismissals, finishing and started services are visible to the
        // checks.
        idle();
    }

    private static String text(AlertDialog dialog, int viewId) {
        return ((TextView) dialog.findViewById(viewId)).getText().toString();
    }

    private Intent nextStartedService() {
        // Each call consumes one recorded service intent and returns null once none are left.
        return shadowOf(app).getNextStartedService();
    }

    @Test
    public void startOpensTheLauncherWithAdsLoaded() {
        final Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());

        final MainActivity activity = start();
        assertEquals("AdMob test ad", ((TextView) adStrip(activity).findViewWithTag("headline")).getText().toString());
        assertTrue(activity.isInterstitialAdLoaded());
        assertTrue(activity.isRewardedVideoAdLoaded());
        // A fixed test device id must already be stored under the Facebook ads library's
        // preferences after start.
        assertTrue(app.getSharedPreferences("dlessa.android.facebook_ads", 0).getStringSet("test_device_ids", null)
                .contains("1b3d21b8a97e76e8a70dfc16b54994308c38da894d0563c1f9b26403075ddd4c"));
        assertTrue(shadowOf(app).getRegisteredReceivers().stream()
                .anyMatch(r -> r.intentFilter.hasAction(Intent.ACTION_SCREEN_OFF)));
    }

    @Test
    public void adStripIsEmptyDuringANoAdsPeriod() {
        // An end time one minute ahead makes Ads.isSupported false, so AdsFragment creates no ad
        // and the strip stays empty.
        prefs.edit().putLong("ads__no_ads_rewarded_videos_ending", System.currentTimeMillis() + 60_000).apply();
        assertEquals(0, adStrip(start()).getChildCount());
    }

    @Test
    public void interstitialIsShownCountedAndReloaded() {
        final MainActivity activity = start();
        // A stored 4 becomes 5 with this show, which must log the fifth-interstitial event. Later,
        // 9 becomes 10 for the tenth.
        prefs.edit().putInt("ads__interstitial_shown_count", 4).apply();
        assertTrue(activity.showInterstitialAd());
        assertTrue(prefs.getLong("ads__interstitial_last_shown", 0) > 0);
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").get(0).msg.contains("user_saw_fifth_interstitial_ad"));

        // The show's events arrive on the main looper. After idling, the interstitial is no longer
        // showing and has loaded again.
        idle();
        assertFalse(activity.isInterstitialAdBeingShown());
        assertTrue(activity.isInterstitialAdLoaded());
        prefs.edit().putInt("ads__interstitial_shown_count", 9).apply();
        assertTrue(activity.showInterstitialAd());
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").get(1).msg.contains("user_saw_tenth_interstitial_ad"));
    }

    @Test
    public void interstitialIsNotShownWhenHiddenOrNotLoaded() throws Exception {
        final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        // A stopped activity must refuse to show even a loaded interstitial.
        controller.pause().stop();
        assertFalse(controller.get().showInterstitialAd());

        goOffline();
        final MainActivity offline = start();
        assertFalse(offline.showInterstitialAd());
        // A refused show must not count.
        assertEquals(0, prefs.getInt("ads__interstitial_shown_count", 0));

        // The activity's interstitialAd field is read by reflection. Offline, it must hold a
        // start_app_ads InterstitialAd.
        final java.lang.reflect.Field field = BaseAdsActivity.class.getDeclaredField("interstitialAd");
        field.setAccessible(true);
        assertTrue(field.get(offline) instanceof dlessa.android.start_app_ads.InterstitialAd);
    }

    @Test
    public void backShowsThePopupWithTheNativeAd() {
        final MainActivity activity = start();
        activity.onBackPressed();
        AlertDialog dialog = latestDialog();
        assertTrue(dialog.isShowing());
        // The back popup carries no message line, only the native ad and three buttons.
        assertEquals(View.GONE, dialog.findViewById(R.id.text__message).getVisibility());
        assertEquals("AdMob test ad", ((TextView) dialog.findViewById(R.id.body).findViewWithTag("headline")).getText().toString());
        assertEquals("Shut down radio", text(dialog, R.id.text__negative));
        assertEquals("Minimize", text(dialog, R.id.text__neutral));
        assertEquals("Stay", text(dialog, R.id.text__positive));

        // "Stay" only dismisses the popup.
        click(dialog, R.id.cmd__positive);
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        dialog = latestDialog();
        // When the popup is shown a second time, the body still holds exactly one ad view.
        assertEquals(1, ((ViewGroup) dialog.findViewById(R.id.body)).getChildCount());

        // "Shut down radio" finishes the activity and sends the pausing intent to the radio
        // service.
        click(dialog, R.id.cmd__negative);
        assertTrue(activity.isFinishing());
        assertEquals(RadioChannelPlayerService.ACTION_PAUSE, nextStartedService().getAction());

        final MainActivity minimized = start();
        minimized.onBackPressed();
        // "Minimize" finishes the activity but starts no service.
        click(latestDialog(), R.id.cmd__neutral);
        assertTrue(minimized.isFinishing());
        assertNull(nextStartedService());
    }

    @Test
    public void backDoesTheDefaultWithoutAPopup() {
        final MainActivity withSubFragment = start();
        final Fragment parent = new Fragment();
        withSubFragment.getSupportFragmentManager().beginTransaction().add(parent, "parent").commitNow();
        // The child transaction goes on the back stack and is executed at once, so the back stack
        // count is 1 before the back press.
        parent.getChildFragmentManager().beginTransaction().add(new Fragment(), "child").addToBackStack(null).commit();
        parent.getChildFragmentManager().executePendingTransactions();
        // The back press must pop the sub-fragment's stack instead of showing the popup or
        // finishing.
        withSubFragment.onBackPressed();
        idle();
        assertEquals(0, parent.getChildFragmentManager().getBackStackEntryCount());
        assertFalse(withSubFragment.isFinishing());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // With the popup switched off, back finishes the activity directly.
        prefs.edit().putBoolean("ads__popup_enabled_for_back_button_exit", false).apply();
        final MainActivity popupOff = start();
        popupOff.onBackPressed();
        assertTrue(popupOff.isFinishing());

        // Clearing the preferences turns the popup on again. Offline, though, there is no loaded
        // native ad, so back still finishes without any dialog.
        prefs.edit().clear().apply();
        goOffline();
        final MainActivity offline = start();
        offline.onBackPressed();
        assertTrue(offline.isFinishing());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void exitPopupAsksBeforeExiting() {
        final MainActivity activity = start();
        // With a confirmation asked, the popup shows a message and no neutral button, and its
        // positive button reads No.
        assertTrue(activity.showNativeAdFragmentForLeaving(true));
        AlertDialog dialog = latestDialog();
        assertEquals(app.getString(R.string.s__confirm_exiting_app), text(dialog, R.id.text__message));
        assertEquals(View.GONE, dialog.findViewById(R.id.cmd__neutral).getVisibility());
        assertEquals(app.getString(android.R.string.no), text(dialog, R.id.text__positive));
        click(dialog, R.id.cmd__positive);
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        idle();
        activity.showNativeAdFragmentForLeaving(true);
        dialog = latestDialog();
        assertEquals(app.getString(android.R.string.yes), text(dialog, R.id.text__negative));
        // Yes exits the same way as "Shut down radio" does.
        click(dialog, R.id.cmd__negative);
        assertTrue(activity.isFinishing());
        assertEquals(RadioChannelPlayerService.ACTION_PAUSE, nextStartedService().getAction());
    }

    @Test
    public void radioServicePausesOnThePauserIntent() {
        RadioChannelPlayerService.IntentBuilder.newPauser(app).start();
        final RadioChannelPlayerService service =
                Robolectric.buildService(RadioChannelPlayerService.class, nextStartedService()).create().startCommand(0, 1).get();
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void noAdsItemShowsWhenAllowedAndEnablesOnceLoaded() {
        assertTrue(noAdsItem(start()).isEnabled());

        goOffline();
        // Offline, the item stays visible but is disabled, because no rewarded video has loaded.
        final MenuItem offline = noAdsItem(start());
        assertTrue(offline.isVisible());
        assertFalse(offline.isEnabled());

        prefs.edit().putBoolean("ads__no_ads_rewarded_videos_enabled", false).apply();
        assertFalse(noAdsItem(start()).isVisible());
    }

    @Test
    public void noAdsItemAsksBeforeShowingTheVideo() {
        // A period of 5,025,000 ms is expected in the confirmation as 1 hour(s), 23 minute(s), 45
        // second(s).
        prefs.edit().putLong("ads__no_ads_rewarded_videos_rewarded_period", 5_025_000).apply();
        final MainActivity activity = start();
        shadowOf(activity).clickMenuItem(R.id.action__no_ads_rewarded_video);
        AlertDialog dialog = latestDialog();
        assertEquals(app.getString(R.string.pmsg__no_ads_rewarded_video_confirmation,
                "1 hour(s), 23 minute(s), 45 second(s)"), shadowOf(dialog).getMessage().toString());
        // Declining keeps the video loaded and sets no end time.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(activity.isRewardedVideoAdLoaded());
        assertEquals(0, prefs.getLong("ads__no_ads_rewarded_videos_ending", 0));

        shadowOf(activity).clickMenuItem(R.id.action__no_ads_rewarded_video);
        // Accepting plays the video, which uses it up, and the reward stores an end time.
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(activity.isRewardedVideoAdLoaded());
        assertTrue(prefs.getLong("ads__no_ads_rewarded_videos_ending", 0) > 0);
    }

    @Test
    public void rewardTurnsAdsOffAndRestarts() {
        final MainActivity activity = start();
        shadowOf(activity).clickMenuItem(R.id.action__no_ads_rewarded_video);
        final long before = System.currentTimeMillis();
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        final long ending = prefs.getLong("ads__no_ads_rewarded_videos_ending", 0);
        // The end must fall between the time before the click plus the default 3,600,000 ms period
        // and the time now plus the period. This shows that the end is the moment of the reward
        // plus the period.
        assertTrue(ending >= before + 3_600_000 && ending <= System.currentTimeMillis() + 3_600_000);
        assertTrue(activity.isFinishing());
        final Intent restart = shadowOf(app).getNextStartedActivity();
        // The restart intent must clear the old task and start a new one, so every screen is
        // rebuilt with ads off.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                restart.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));

        final MainActivity restarted = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
        idle();
        assertEquals(0, adStrip(restarted).getChildCount());
        assertFalse(restarted.isInterstitialAdLoaded());
        // During the period, the leaving popup is refused and the no-ads item is hidden.
        assertFalse(restarted.showNativeAdFragmentForLeaving(false));
        assertFalse(noAdsItem(restarted).isVisible());
    }

    @Test
    public void firstResumeAfterThePeriodRestartsWithAdsOn() {
        // An end time 1 ms in the past means the period is over at the first start.
        prefs.edit().putLong("ads__no_ads_rewarded_videos_ending", System.currentTimeMillis() - 1).apply();
        final MainActivity activity = start();
        // The default -1 tells a stored 0 apart from a key that was removed: the end must be reset
        // to exactly 0.
        assertEquals(0, prefs.getLong("ads__no_ads_rewarded_videos_ending", -1));
        assertTrue(activity.isFinishing());
        assertNotNull(shadowOf(app).getNextStartedActivity());

        // The second start sees no period and must stay open without restarting, with the no-ads
        // item offered again.
        final MainActivity restarted = start();
        assertFalse(restarted.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(noAdsItem(restarted).isVisible());
    }

    @Test
    public void screenOffIsSavedWhileTheActivityLives() {
        final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
        // While the activity lives, a screen-off broadcast stores a time.
        assertTrue(prefs.getLong("device_last_screen_off", 0) > 0);

        controller.pause().stop().destroy();
        prefs.edit().clear().apply();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
        // After destroy, the broadcast must write nothing, which shows the receiver was
        // unregistered.
        assertEquals(0, prefs.getLong("device_last_screen_off", 0));
    }
}
