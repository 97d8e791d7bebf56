// Stand-in for the dlessa StartApp library's native ad: once loaded its view is a TextView.
package dlessa.android.start_app_ads;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import dlessa.android.ads.AdView;

public class NativeAd extends AdView {

    public enum Layout {
        BIG
    }

    public NativeAd(Context context, Layout layout) {
        super(context);
    }

    @Override
    protected View createView() {
        return new TextView(context);
    }

    @Override
    public void fillAdContent() {
        ((TextView) getView()).setText("StartApp test ad");
    }
}
