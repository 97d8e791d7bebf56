// Stand-in for the haibison fad7 library: a FragmentActivity that hands its Fad7 dialogs a messenger.
package haibison.android.fad7;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

public abstract class ActivityWithFragments extends FragmentActivity implements MessengerProvider {

    public static class IntentBuilder {

        private final Context context;
        private final Intent intent;

        public IntentBuilder(Context context, Class<?> activityClass) {
            this.context = context;
            this.intent = new Intent(context, activityClass);
        }

        /**
         * Starts the activity as the root of a new task, clearing the current one.
         */
        public IntentBuilder makeRestartTask() {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            return this;
        }

        public void start() {
            context.startActivity(intent);
        }
    }
}
