// Stand-in for the dlessa ads library: what an ad view tells its owner.
package dlessa.android.ads;

public interface AdViewEventListener extends AdEventListener {

    void onVideoEnded();
}
