// Stand-in for the dlessa StartApp library's switch: the stand-in SDK is always set up.
package dlessa.android.start_app_ads;

import android.content.Context;

public final class StartAppAds {

    private StartAppAds() {
    }

    public static boolean isEnabled(Context context) {
        return true;
    }
}
