// Stand-in for the dlessa ads library's interstitial; no ad service is reached. A load answers as
// AdView's does; show() of a loaded ad tells onOpened(), then onClosed(), on the main looper.
package dlessa.android.ads;

import android.content.Context;

public abstract class Interstitial {

    private final Context context;

    private InterstitialEventListener eventListener;

    private boolean loaded = false;

    protected Interstitial(Context context) {
        this.context = context;
    }

    public void setEventListener(InterstitialEventListener eventListener) {
        this.eventListener = eventListener;
    }

    public void load() {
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
            final InterstitialEventListener listener = eventListener;
            if (listener != null) {
                listener.onOpened();
                listener.onClosed();
            }
        });
    }

    public void destroy() {
        eventListener = null;
        loaded = false;
    }
}
