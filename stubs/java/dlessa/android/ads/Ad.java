// Stand-in for the dlessa ads library's base of every ad; no ad service is reached. A load answers on
// the main looper: loaded and onLoaded() with a connected network, else onFailedToLoad().
package dlessa.android.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import java.util.function.Consumer;

public abstract class Ad<L extends AdEventListener> {

    /**
     * The error code of a load that found no network.
     */
    public static final int ERROR_CODE_NETWORK_ERROR = 2;

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    protected final Context context;

    private L eventListener;

    private boolean loaded = false;

    protected Ad(Context context) {
        this.context = context;
    }

    public void setEventListener(L eventListener) {
        this.eventListener = eventListener;
    }

    protected void requestLoad() {
        MAIN_HANDLER.post(() -> {
            final NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                    .getActiveNetworkInfo();
            loaded = network != null && network.isConnected();
            if (eventListener == null) return;

            if (loaded) eventListener.onLoaded();
            else eventListener.onFailedToLoad(ERROR_CODE_NETWORK_ERROR);
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Shows a loaded ad, which is used up: {@code events} tell the listener what the user saw, on the
     * main looper.
     */
    protected void play(Consumer<L> events) {
        if (!loaded) return;

        loaded = false;
        MAIN_HANDLER.post(() -> {
            final L listener = eventListener;
            if (listener != null) events.accept(listener);
        });
    }

    public void destroy() {
        eventListener = null;
        loaded = false;
    }
}
