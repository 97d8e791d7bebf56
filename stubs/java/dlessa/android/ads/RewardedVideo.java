// Stand-in for the dlessa ads library's rewarded video; no ad service is reached. A load answers as
// AdView's does; show() of a loaded video tells onOpened(), onStarted(), onCompleted(), onRewarded()
// and onClosed() on the main looper.
package dlessa.android.ads;

import android.content.Context;
import android.util.Log;

public abstract class RewardedVideo {

    private final Context context;

    private RewardedVideoEventListener eventListener;

    private boolean loaded = false;

    protected RewardedVideo(Context context) {
        this.context = context;
    }

    public void setEventListener(RewardedVideoEventListener eventListener) {
        this.eventListener = eventListener;
    }

    public void loadAd() {
        AdView.answerLoad(context, () -> {
            loaded = true;
            if (eventListener != null) eventListener.onLoaded();
        }, errorCode -> {
            if (eventListener != null) eventListener.onFailedToLoad(errorCode);
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) return;

        loaded = false;
        AdView.MAIN_HANDLER.post(() -> {
            final RewardedVideoEventListener listener = eventListener;
            if (listener != null) {
                listener.onOpened();
                listener.onStarted();
                listener.onCompleted();
                listener.onRewarded("1 reward");
                listener.onClosed();
            }
        });
    }

    public void pause() {
        Log.d("RewardedVideo", "pause(): the stand-in plays no video");
    }

    public void resume() {
        Log.d("RewardedVideo", "resume(): the stand-in plays no video");
    }

    public void destroy() {
        eventListener = null;
        loaded = false;
    }
}
