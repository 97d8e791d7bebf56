package app.ads;

import android.content.Context;

import dlessa.android.facebook_ads.Fa;

public final class FacebookAn {

    private FacebookAn() {
    }

    /**
     * Prints this device's Audience Network test device id to standard output, to be added to the
     * test device ids.
     */
    public static void stealAndPrintTestDeviceIdToStdout(Context context) {
        System.out.println("RUY_1A1ABA2B_169::Audience Network test device ID: " + Fa.getTestDeviceId(context));
    }
}
