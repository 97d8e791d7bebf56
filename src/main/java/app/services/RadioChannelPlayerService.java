/*
 * Runs as a started service whose only handled command is ACTION_PAUSE, which logs and stops the
 * service. IntentBuilder builds the explicit intent for that command and starts the service with
 * the context it was given.
 */
package app.services;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

/**
 * Plays the radio channels. It holds no player yet, so pausing leaves nothing to play and the service
 * stops itself.
 */
public class RadioChannelPlayerService extends Service {

    public static final String ACTION_PAUSE = "app.services.RadioChannelPlayerService.PAUSE";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, or any other action, does nothing.
        if (intent != null && ACTION_PAUSE.equals(intent.getAction())) pause();
        // If the process is killed, the system does not recreate the service to run this command
        // again.
        return START_NOT_STICKY;
    }

    private void pause() {
        Log.d("RUY_1A1ABA2B_169", RadioChannelPlayerService.class + "#pause()");
        stopSelf();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public static final class IntentBuilder {

        private final Context context;
        private final Intent intent;

        private IntentBuilder(Context context, String action) {
            this.context = context;
            this.intent = new Intent(context, RadioChannelPlayerService.class).setAction(action);
        }

        public static IntentBuilder newPauser(Context context) {
            return new IntentBuilder(context, ACTION_PAUSE);
        }

        /**
         * Returns what Context.startService returns, which is the started service's component.
         */
        public ComponentName start() {
            return context.startService(intent);
        }
    }
}
