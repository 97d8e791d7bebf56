// Stand-in for the haibison fad7 library's view helper.
package haibison.android.fad7.utils;

import android.view.View;

public final class Views {

    private Views() {
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T findById(View view, int id) {
        return (T) view.findViewById(id);
    }
}
