/*
 * Wraps a view in a LoadLayout so state pages can be shown over it. A LoadSir keeps the Builder it
 * was made from. At each register it copies the builder's current callbacks into the new layout
 * and applies the default state. getDefault hands out the committed setup, or an empty one if
 * nothing was committed.
 */
package com.cyvoro.common.widget.loadsir.core;

import android.view.View;
import android.view.ViewGroup;

import com.cyvoro.common.widget.loadsir.callback.Callback;
import com.cyvoro.common.widget.loadsir.callback.SuccessCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers state pages over a view: the view is put inside a LoadLayout that takes its place in
 * the parent (or, with no parent yet, becomes the view to show instead).
 */
public class LoadSir {

    private static volatile LoadSir defaultLoadSir;
    private final Builder builder;

    private LoadSir(Builder builder) {
        this.builder = builder;
    }

    /**
     * Double-checked locking on a volatile field creates the fallback instance once. That instance
     * has no callbacks and no default state.
     */
    public static LoadSir getDefault() {
        if (defaultLoadSir == null) {
            synchronized (LoadSir.class) {
                if (defaultLoadSir == null) defaultLoadSir = new LoadSir(new Builder());
            }
        }
        return defaultLoadSir;
    }

    public static Builder beginBuilder() {
        return new Builder();
    }

    public LoadService<?> register(Object target, Callback.OnReloadListener onReloadListener) {
        if (!(target instanceof View)) {
            throw new IllegalArgumentException("Only a View can be registered");
        }
        View view = (View) target;
        ViewGroup parent = (ViewGroup) view.getParent();
        int index = -1;
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // The view's slot is remembered so the LoadLayout takes the same index and layout params.
        // With no parent, the caller must add getLoadLayout() itself.
        if (parent != null) {
            index = parent.indexOfChild(view);
            parent.removeView(view);
        }
        LoadLayout loadLayout = new LoadLayout(view.getContext(), view, onReloadListener);
        // The same Callback instances go to every layout, and each layout builds its own page
        // views from them.
        for (Callback callback : builder.callbacks) loadLayout.addCallback(callback);
        if (parent != null) parent.addView(loadLayout, index, params);
        LoadService<?> service = new LoadService<>(loadLayout);
        // A null default, or SuccessCallback, leaves the content showing.
        if (builder.defaultCallback != null && builder.defaultCallback != SuccessCallback.class) {
            service.showCallback(builder.defaultCallback);
        }
        return service;
    }

    public static class Builder {
        /**
         * The list is read at each register call, so callbacks added to this builder later also
         * reach later registrations.
         */
        private final List<Callback> callbacks = new ArrayList<>();
        private Class<? extends Callback> defaultCallback;

        public Builder addCallback(Callback callback) {
            callbacks.add(callback);
            return this;
        }

        public Builder setDefaultCallback(Class<? extends Callback> defaultCallback) {
            this.defaultCallback = defaultCallback;
            return this;
        }

        /** Makes this setup the one getDefault hands out. */
        public void commit() {
            synchronized (LoadSir.class) {
                defaultLoadSir = new LoadSir(this);
            }
        }

        public LoadSir build() {
            return new LoadSir(this);
        }
    }
}
