// Stand-in for the dlessa Facebook Audience Network library: the device's test id, made once and kept,
// and the test device ids, kept in the library's own SharedPreferences.
package dlessa.android.facebook_ads;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public final class Fa {

    private static final String PREFS = "dlessa.android.facebook_ads";
    private static final String KEY_TEST_DEVICE_ID = "test_device_id";
    private static final String KEY_TEST_DEVICE_IDS = "test_device_ids";

    private Fa() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static String getTestDeviceId(Context context) {
        String id = prefs(context).getString(KEY_TEST_DEVICE_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs(context).edit().putString(KEY_TEST_DEVICE_ID, id).apply();
        }
        return id;
    }

    public static void addTestDeviceIds(Context context, String... ids) {
        final Set<String> testDeviceIds = new HashSet<>(prefs(context).getStringSet(KEY_TEST_DEVICE_IDS, new HashSet<>()));
        testDeviceIds.addAll(Arrays.asList(ids));
        prefs(context).edit().putStringSet(KEY_TEST_DEVICE_IDS, testDeviceIds).apply();
    }
}
