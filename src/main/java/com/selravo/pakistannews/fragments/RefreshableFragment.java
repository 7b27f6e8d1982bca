package com.selravo.pakistannews.fragments;

import com.actionbarsherlock.app.SherlockListFragment;

/**
 * List fragment whose content can be loaded again on demand.
 */
public abstract class RefreshableFragment extends SherlockListFragment {

    public abstract void refresh();
}
