// Stand-in for the dlessa ads library's ad view; no ad service is reached. A load answers on the main
// looper: with a connected network the ad's view is made and onLoaded() follows, else onFailedToLoad().
package dlessa.android.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.function.IntConsumer;

public abstract class AdView {

    /**
     * The error code of a load that found no network.
     */
    public static final int ERROR_CODE_NETWORK_ERROR = 2;

    static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    protected final Context context;

    private AdViewEventListener eventListener;

    private View view;

    protected AdView(Context context) {
        this.context = context;
    }

    /**
     * Answers a load on the main looper: {@code loaded} with a connected network, else {@code failed}.
     */
    static void answerLoad(Context context, Runnable loaded, IntConsumer failed) {
        MAIN_HANDLER.post(() -> {
            final NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                    .getActiveNetworkInfo();
            if (network != null && network.isConnected()) loaded.run();
            else failed.accept(ERROR_CODE_NETWORK_ERROR);
        });
    }

    public void setEventListener(AdViewEventListener eventListener) {
        this.eventListener = eventListener;
    }

    public void loadAd() {
        answerLoad(context, () -> {
            view = createView();
            if (eventListener != null) eventListener.onLoaded();
        }, errorCode -> {
            if (eventListener != null) eventListener.onFailedToLoad(errorCode);
        });
    }

    public boolean isLoaded() {
        return view != null;
    }

    /**
     * @return the ad's view once loaded, else {@code null}.
     */
    public View getView() {
        return view;
    }

    public void destroy() {
        eventListener = null;
        view = null;
    }

    protected abstract View createView();

    /**
     * Puts the ad's texts in its view.
     */
    public abstract void fillAdContent();
}
