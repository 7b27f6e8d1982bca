/*
 * Base for list fragments that the hosting screen can tell to reload through refresh.
 */
package com.selravo.pakistannews.fragments;

import com.actionbarsherlock.app.SherlockListFragment;

public abstract class RefreshableFragment extends SherlockListFragment {

    public abstract void refresh();
}
