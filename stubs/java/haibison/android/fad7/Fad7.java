// Stand-in for the haibison fad7 library's dialog fragment: an android.app.AlertDialog built from its
// arguments, holding a subclass's onCreateView() content, that sends each button click to its
// providers' messengers, what = the DialogInterface button id, arg1 = the task id, obj = this.
package haibison.android.fad7;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

public class Fad7 extends DialogFragment {

    private static final String EXTRA_TASK_ID = "fad7.TASK_ID";
    private static final String EXTRA_MESSAGE = "fad7.MESSAGE";
    private static final String EXTRA_ICON = "fad7.ICON";
    private static final String EXTRA_POSITIVE_TEXT = "fad7.POSITIVE_TEXT";
    private static final String EXTRA_NEGATIVE_TEXT = "fad7.NEGATIVE_TEXT";

    private MessengerProvider[] messengerProviders = new MessengerProvider[0];

    private LayoutInflater alertDialogInflater;

    public Fad7() {
        setArguments(new Bundle());
    }

    public Fad7(int taskId, MessengerProvider[] messengerProviders) {
        this();
        getArguments().putInt(EXTRA_TASK_ID, taskId);
        this.messengerProviders = messengerProviders;
    }

    public Fad7 setMessage(CharSequence message) {
        getArguments().putCharSequence(EXTRA_MESSAGE, message);
        return this;
    }

    public Fad7 setPositiveButton(int textResId) {
        getArguments().putInt(EXTRA_POSITIVE_TEXT, textResId);
        return this;
    }

    public Fad7 setNegativeButton(int textResId) {
        getArguments().putInt(EXTRA_NEGATIVE_TEXT, textResId);
        return this;
    }

    public Fad7 setIcon(int iconResId) {
        getArguments().putInt(EXTRA_ICON, iconResId);
        return this;
    }

    public Fad7 setCancellable(boolean cancellable) {
        setCancelable(cancellable);
        return this;
    }

    public void show(FragmentManager fragmentManager) {
        show(fragmentManager, null);
    }

    public void finishActivity() {
        requireActivity().finish();
    }

    /**
     * @return {@code true} if {@code inflater} is the one that builds the content of the alert dialog.
     */
    protected boolean isUsedForAlertDialog(LayoutInflater inflater) {
        return inflater == alertDialogInflater;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Bundle arguments = getArguments();
        final AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity())
                .setMessage(arguments.getCharSequence(EXTRA_MESSAGE));
        if (arguments.containsKey(EXTRA_ICON)) builder.setIcon(arguments.getInt(EXTRA_ICON));
        if (arguments.containsKey(EXTRA_POSITIVE_TEXT))
            builder.setPositiveButton(arguments.getInt(EXTRA_POSITIVE_TEXT), this::sendClick);
        if (arguments.containsKey(EXTRA_NEGATIVE_TEXT))
            builder.setNegativeButton(arguments.getInt(EXTRA_NEGATIVE_TEXT), this::sendClick);

        // The fragment's own view would replace the whole alert layout, so the content goes in
        // through the builder instead.
        alertDialogInflater = LayoutInflater.from(builder.getContext()).cloneInContext(builder.getContext());
        final View view = onCreateView(alertDialogInflater, null, savedInstanceState);
        if (view != null) {
            builder.setView(view);
            onViewCreated(view, savedInstanceState);
        }

        return builder.create();
    }

    private void sendClick(DialogInterface dialog, int which) {
        final int taskId = getArguments().getInt(EXTRA_TASK_ID);
        for (MessengerProvider provider : messengerProviders) {
            try {
                provider.getMessenger(this).send(Message.obtain(null, which, taskId, 0, this));
            } catch (RemoteException e) {
                Log.e("Fad7", e.getMessage(), e);
            }
        }
    }
}
