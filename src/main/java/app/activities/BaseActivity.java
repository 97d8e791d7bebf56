package app.activities;

import android.content.Context;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.R;

import haibison.android.fad7.ActivityWithFragments;
import haibison.android.underdogs.CallSuper;
import haibison.android.underdogs.NonNull;

abstract public class BaseActivity extends ActivityWithFragments {

    public Context getContext() {
        return this;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        getMenuInflater().inflate(R.menu.common, menu);
        setupCommonOptionMenu(menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return handleCommonMenuItemClicks(item.getItemId()) || super.onOptionsItemSelected(item);
    }

    /**
     * Sets up the items of the common option menu, which every activity inflates.
     */
    @CallSuper
    protected void setupCommonOptionMenu(@NonNull Menu menu) {
        // The base class leaves every common item as the menu resource declares it.
    }

    /**
     * @return {@code true} if the click of the common menu item {@code id} was handled.
     */
    @CallSuper
    protected boolean handleCommonMenuItemClicks(int id) {
        return false;
    }

    /**
     * Gives the back press to the fragments' own back stacks, the deepest first.
     *
     * @return {@code true} if a back stack of a sub-fragment was popped.
     */
    protected boolean checkIfSubFragmentsHandledBackPressEvent(@NonNull FragmentManager fragmentManager) {
        for (Fragment fragment : fragmentManager.getFragments()) {
            final FragmentManager childFragmentManager = fragment.getChildFragmentManager();
            if (checkIfSubFragmentsHandledBackPressEvent(childFragmentManager)) return true;

            if (childFragmentManager.getBackStackEntryCount() > 0) {
                childFragmentManager.popBackStack();
                return true;
            }
        }

        return false;
    }
}
