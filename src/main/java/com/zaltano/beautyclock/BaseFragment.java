package com.zaltano.beautyclock;

import com.actionbarsherlock.app.SherlockFragment;

/**
 * Base of the app's fragments, as BaseActivity is of its activities.
 */
public class BaseFragment extends SherlockFragment {
}
