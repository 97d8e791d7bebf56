// Stand-in for the dlessa ads library's ad view: an Ad whose view is made once it is loaded.
package dlessa.android.ads;

import android.content.Context;
import android.view.View;

public abstract class AdView extends Ad<AdViewEventListener> {

    private View view;

    protected AdView(Context context) {
        super(context);
    }

    public void loadAd() {
        requestLoad();
    }

    /**
     * @return the ad's view once loaded, else {@code null}.
     */
    public View getView() {
        if (!isLoaded()) return null;

        if (view == null) view = createView();
        return view;
    }

    protected abstract View createView();

    /**
     * Puts the ad's texts in its view.
     */
    public abstract void fillAdContent();
}
