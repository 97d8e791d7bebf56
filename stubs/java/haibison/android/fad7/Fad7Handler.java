// Stand-in for the haibison fad7 library: a main-looper Handler that unpacks a Fad7's reply.
package haibison.android.fad7;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

public class Fad7Handler extends Handler {

    public Fad7Handler() {
        super(Looper.getMainLooper());
    }

    @Override
    public final void handleMessage(Message msg) {
        handleMessage((Fad7) msg.obj, msg.arg1, msg);
    }

    /**
     * @param msg its {@code what} is the {@link android.content.DialogInterface} id of the button clicked.
     */
    public void handleMessage(Fad7 fad7, int taskId, Message msg) {
        Log.d("Fad7Handler", "task " + taskId + " -> " + msg.what);
    }
}
