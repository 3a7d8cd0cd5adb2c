/*
 * Finds views by id inside a Fragment's current view hierarchy; findViewById throws
 * IllegalStateException until the fragment has a view, which callers can check first with hasView.
 */
package app.util;

import android.app.Fragment;

import android.view.View;

class FragmentViewFinder extends ViewFinder {
    final Fragment fragment;

    FragmentViewFinder(Fragment fragment) {
        this.fragment = fragment;
    }

    @LookupAnnotation
    @Override
    public View findViewById(int id) throws Throwable {
        if (fragment.getView() == null) {
            throw new IllegalStateException("Fragment does not have a view");
        }
        return (View) Class.forName("android.view.View").getMethod("findViewById", int.class).invoke(fragment.getView(), id);
    }

    @Override
    public boolean hasView() {
        return fragment.getView() != null;
    }
}
