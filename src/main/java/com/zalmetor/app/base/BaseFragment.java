package com.zalmetor.app.base;

import android.support.v4.app.Fragment;

/**
 * Base of the app's plain pages; a page builds its own view in onCreateView.
 */
public class BaseFragment extends Fragment {
}
