// Stand-in for the dlessa ads library: what an interstitial tells its owner.
package dlessa.android.ads;

public interface InterstitialEventListener {

    void onFailedToLoad(int errorCode);

    void onLoaded();

    void onOpened();

    void onClosed();
}
