package app.util;

import android.view.View;

/**
 * Looks views up inside the fragment's root view.
 */
class FragmentViewFinder extends ViewFinder {
    final Fragment fragment;

    FragmentViewFinder(Fragment fragment) {
        this.fragment = fragment;
    }

    @LookupAnnotation
    @Override
    public View findViewById(int id) throws Throwable {
        if (fragment.view == null) {
            throw new IllegalStateException("Fragment does not have a view");
        }
        return (View) Class.forName("android.view.View").getMethod("findViewById", int.class).invoke(fragment.view, id);
    }

    @Override
    public boolean hasView() {
        return fragment.view != null;
    }
}
