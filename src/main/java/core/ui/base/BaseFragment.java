package core.ui.base;

import android.view.View;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

/**
 * Base of the app's fragments: binds the ButterKnife fields of a subclass to its view, and lets
 * the hosting activity offer it the back press first.
 */
public class BaseFragment extends Fragment {

    protected void bindViews(View view) {
        ButterKnife.bind(this, view);
    }

    /** Returns true when the fragment has handled the back press itself. */
    public boolean onBackPressed() {
        return false;
    }

    /** The toolbar's up arrow: goes back as the back key does. */
    protected void navigateUp() {
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }
}
