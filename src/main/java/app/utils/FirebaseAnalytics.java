/*
 * Names the analytics events the app sends and logs each one through Firebase Analytics under its
 * lowercase name.
 */
package app.utils;

import android.content.Context;
import android.os.Bundle;

import java.util.Locale;

public final class FirebaseAnalytics {

    private FirebaseAnalytics() {
    }

    public enum Event {
        USER_SAW_FIFTH_INTERSTITIAL_AD,
        USER_SAW_TENTH_INTERSTITIAL_AD;

        /**
         * Logs this event, with the item's id and name where they are given.
         */
        public void send(Context context, String itemId, String itemName) {
            final Bundle params = new Bundle();
            // Null item fields are left out of the parameters instead of being sent empty.
            if (itemId != null) params.putString("item_id", itemId);
            if (itemName != null) params.putString("item_name", itemName);
            // Locale.ROOT keeps the lowercasing independent of the device locale, so
            // USER_SAW_FIFTH_INTERSTITIAL_AD is logged as user_saw_fifth_interstitial_ad. The
            // class is named in full because this class shares its simple name.
            com.google.firebase.analytics.FirebaseAnalytics.getInstance(context)
                    .logEvent(name().toLowerCase(Locale.ROOT), params);
        }
    }
}
