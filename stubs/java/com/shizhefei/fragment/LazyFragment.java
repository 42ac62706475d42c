// Stand-in for the shizhefei LazyFragment library, written for this app: a support Fragment that
// returns an empty FrameLayout from onCreateView and builds its real content (onCreateViewLazy)
// only once the fragment is visible to the user; the lazy lifecycle hooks run only after that.
package com.shizhefei.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class LazyFragment extends Fragment {
    private LayoutInflater inflater;
    private FrameLayout container;
    private Bundle savedState;
    private boolean contentCreated;
    private boolean started;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        this.inflater = inflater;
        container = new FrameLayout(inflater.getContext());
        savedState = savedInstanceState;
        contentCreated = false;
        if (getUserVisibleHint()) {
            createContent();
        }
        return container;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && container != null && !contentCreated) {
            createContent();
            if (started) {
                onFragmentStartLazy();
            }
            if (isResumed()) {
                onResumeLazy();
            }
        }
    }

    private void createContent() {
        contentCreated = true;
        onCreateViewLazy(savedState);
    }

    protected void setContentView(int layoutResId) {
        container.removeAllViews();
        inflater.inflate(layoutResId, container, true);
    }

    public View findViewById(int id) {
        return container == null ? null : container.findViewById(id);
    }

    @Override
    public void onStart() {
        super.onStart();
        started = true;
        if (contentCreated) {
            onFragmentStartLazy();
        }
    }

    /**
     * Once the content exists, the library's LazyFragment calls onFragmentStopLazy here and
     * onPauseLazy on pause. This stub has neither hook: it only clears the started flag, so
     * subclasses get no stop or pause callback.
     */
    @Override
    public void onStop() {
        super.onStop();
        started = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (contentCreated) {
            onResumeLazy();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (contentCreated) {
            onDestroyViewLazy();
        }
        contentCreated = false;
        container = null;
    }

    protected void onCreateViewLazy(Bundle savedInstanceState) {
    }

    protected void onFragmentStartLazy() {
    }

    protected void onResumeLazy() {
    }

    protected void onDestroyViewLazy() {
    }
}
