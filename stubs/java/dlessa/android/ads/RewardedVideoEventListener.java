// Stand-in for the dlessa ads library: what a rewarded video tells its owner.
package dlessa.android.ads;

public interface RewardedVideoEventListener extends AdEventListener {

    void onOpened();

    void onStarted();

    void onClosed();

    void onRewarded(Object rewardItem);

    void onCompleted();
}
