package com.cyvoro.common.widget.loadsir.callback;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * One state page (loading, empty, error ...) that a LoadService can show over its target. The
 * page's view is built anew for every LoadLayout, so one callback may be registered many times.
 */
public abstract class Callback {

    public interface OnReloadListener {
        void onReload(View v);
    }

    /** Layout of the state page; 0 means the page is given by onBuildView. */
    protected abstract int onCreateView();

    /** A page without a layout id builds its view here. */
    protected View onBuildView(Context context) {
        return null;
    }

    /** Called once after the page's view was built. */
    protected void onViewCreate(Context context, View view) {
    }

    /** Return true to consume a tap on the page instead of reloading. */
    protected boolean onReloadEvent(Context context, View view) {
        return false;
    }

    /** Whether the success content stays visible under this page. */
    public boolean getSuccessVisible() {
        return false;
    }

    public void onAttach(Context context, View view) {
    }

    public void onDetach() {
    }

    public final View createView(Context context, ViewGroup parent, OnReloadListener listener) {
        View view = onCreateView() == 0 ? onBuildView(context)
                : LayoutInflater.from(context).inflate(onCreateView(), parent, false);
        onViewCreate(context, view);
        view.setOnClickListener(v -> {
            if (onReloadEvent(context, v)) return;
            if (listener != null) listener.onReload(v);
        });
        return view;
    }
}
