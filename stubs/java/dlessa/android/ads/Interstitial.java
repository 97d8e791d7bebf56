// Stand-in for the dlessa ads library's interstitial: an Ad whose show() tells onOpened(), then onClosed().
package dlessa.android.ads;

import android.content.Context;

public abstract class Interstitial extends Ad<InterstitialEventListener> {

    protected Interstitial(Context context) {
        super(context);
    }

    public void load() {
        requestLoad();
    }

    public void show() {
        play(listener -> {
            listener.onOpened();
            listener.onClosed();
        });
    }
}
