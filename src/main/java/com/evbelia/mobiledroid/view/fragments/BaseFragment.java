package com.evbelia.mobiledroid.view.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.evbelia.mobiledroid.controller.Controller;
import com.evbelia.mobiledroid.utils.logger.Logger;
import com.evbelia.mobiledroid.view.activities.BaseActivity;

/**
 * Base of the tab and list fragments driven by a Controller. It knows its layout, whether its
 * view exists, its tab's notification count, and forwards UI work and progress to its activity.
 */
public abstract class BaseFragment extends Fragment {

    private boolean viewCreated = false;
    private int notificationCount = 0;

    /**
     * Layout of the fragment, or 0 when it has none of its own.
     */
    public abstract int getFragmentResource();

    public abstract Controller getController();

    /**
     * Inflates getFragmentResource(); null when the fragment has no layout.
     */
    protected View getView(LayoutInflater inflater) {
        if (getFragmentResource() == 0) {
            return null;
        }
        return inflater.inflate(getFragmentResource(), null, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewCreated = true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewCreated = false;
    }

    public boolean isViewCreated() {
        return viewCreated;
    }

    /**
     * Called when the fragment's tab becomes the selected one; subclasses reload their data here.
     */
    public void onFocused() {
        Logger.debug(getClass(), ".onFocused");
    }

    public int getNotificationCount() {
        return notificationCount;
    }

    public void setNotificationCount(int notificationCount) {
        this.notificationCount = notificationCount;
    }

    /**
     * Runs the action on the UI thread of the activity; dropped while the fragment is detached.
     */
    public void runOnUiThread(Runnable action) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(action);
        }
    }

    public void showProgress(String message) {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showProgress(message);
        }
    }

    public void hideProgress() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).hideProgress();
        }
    }
}
