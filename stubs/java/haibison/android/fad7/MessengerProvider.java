// Stand-in for the haibison fad7 library: whatever hands a Fad7 the messenger that gets its replies.
package haibison.android.fad7;

import android.os.Messenger;

public interface MessengerProvider {

    Messenger getMessenger(Fad7 fad7);
}
