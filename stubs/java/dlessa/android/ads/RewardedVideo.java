// Stand-in for the dlessa ads library's rewarded video: an Ad whose show() tells onOpened(),
// onStarted(), onCompleted(), onRewarded() and onClosed().
package dlessa.android.ads;

import android.content.Context;
import android.util.Log;

public abstract class RewardedVideo extends Ad<RewardedVideoEventListener> {

    protected RewardedVideo(Context context) {
        super(context);
    }

    public void loadAd() {
        requestLoad();
    }

    public void show() {
        play(listener -> {
            listener.onOpened();
            listener.onStarted();
            listener.onCompleted();
            listener.onRewarded("1 reward");
            listener.onClosed();
        });
    }

    public void pause() {
        Log.d("RewardedVideo", "pause(): the stand-in plays no video");
    }

    public void resume() {
        Log.d("RewardedVideo", "resume(): the stand-in plays no video");
    }
}
