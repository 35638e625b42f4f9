package app.base;

import androidx.fragment.app.Fragment;

/**
 * Common superclass for the app's fragments. It adds nothing to Fragment.
 */
public abstract class BaseFragment extends Fragment {
}
