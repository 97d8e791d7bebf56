// Stand-in for the dlessa AdMob library's native ad view: once loaded its view is the given layout,
// whose views tagged "headline" and "body" get the ad's texts.
package dlessa.android.ad_mob;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.ads.consent.ConsentStatus;

import dlessa.android.ads.AdView;

public class NativeAdView extends AdView {

    private final int layoutResId;

    public NativeAdView(Context context, ConsentStatus consentStatus, int layoutResId) {
        super(context);
        this.layoutResId = layoutResId;
    }

    @Override
    protected View createView() {
        return LayoutInflater.from(context).inflate(layoutResId, null);
    }

    @Override
    public void fillAdContent() {
        ((TextView) getView().findViewWithTag("headline")).setText("AdMob test ad");
        ((TextView) getView().findViewWithTag("body")).setText("A native ad of the AdMob stand-in");
    }
}
