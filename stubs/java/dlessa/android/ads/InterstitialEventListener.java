// Stand-in for the dlessa ads library: what an interstitial tells its owner.
package dlessa.android.ads;

public interface InterstitialEventListener extends AdEventListener {

    void onOpened();

    void onClosed();
}
