/*
 * Frame layout that holds the success view as its first child, plus state pages created on first
 * use. Each state is keyed by its Callback class. showCallback switches between states. A page is
 * hidden, never removed, when another state is shown, so each state is built at most once per
 * layout.
 */
package com.cyvoro.common.widget.loadsir.core;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.cyvoro.common.widget.loadsir.callback.Callback;
import com.cyvoro.common.widget.loadsir.callback.SuccessCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the success content and the state pages; shows one of them at a time.
 */
public class LoadLayout extends FrameLayout {

    private final Map<Class<? extends Callback>, Callback> callbacks = new HashMap<>();
    private final Map<Class<? extends Callback>, View> pages = new HashMap<>();
    private final Callback.OnReloadListener onReloadListener;
    private final View successView;
    private Class<? extends Callback> currentCallback;

    public LoadLayout(Context context, View successView, Callback.OnReloadListener onReloadListener) {
        super(context);
        this.successView = successView;
        this.onReloadListener = onReloadListener;
        addView(successView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        currentCallback = SuccessCallback.class;
    }

    public void addCallback(Callback callback) {
        // The map is keyed by class, so a second callback of the same class replaces the first.
        callbacks.put(callback.getClass(), callback);
    }

    public Class<? extends Callback> getCurrentCallback() {
        return currentCallback;
    }

    public void showCallback(Class<? extends Callback> status) {
        if (status != SuccessCallback.class && !callbacks.containsKey(status)) {
            throw new IllegalArgumentException("The Callback (" + status.getName() + ") is not registered");
        }
        // Asking for the state already shown does nothing, so onAttach is not repeated.
        if (currentCallback == status) return;
        if (currentCallback != SuccessCallback.class) {
            Callback old = callbacks.get(currentCallback);
            View oldPage = pages.get(currentCallback);
            // The old page is hidden and its callback detached before the new state is set up.
            if (oldPage != null) oldPage.setVisibility(GONE);
            if (old != null) old.onDetach();
        }
        currentCallback = status;
        if (status == SuccessCallback.class) {
            successView.setVisibility(VISIBLE);
            return;
        }
        Callback callback = callbacks.get(status);
        View page = pages.get(status);
        // The page is built only the first time, with the layout's shared reload listener, and
        // added on top of the success view.
        if (page == null) {
            page = callback.createView(getContext(), this, onReloadListener);
            pages.put(status, page);
            addView(page, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        page.setVisibility(VISIBLE);
        page.bringToFront();
        // INVISIBLE, unlike GONE, keeps the success content's layout while a page covers it.
        successView.setVisibility(callback.getSuccessVisible() ? VISIBLE : INVISIBLE);
        callback.onAttach(getContext(), page);
    }
}
