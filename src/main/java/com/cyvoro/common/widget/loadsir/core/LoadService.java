/*
 * Thin handle that LoadSir.register returns, forwarding every state switch to its LoadLayout.
 */
package com.cyvoro.common.widget.loadsir.core;

import com.cyvoro.common.widget.loadsir.callback.Callback;
import com.cyvoro.common.widget.loadsir.callback.SuccessCallback;

/**
 * Switches the state pages of one registered target.
 */
public class LoadService<T> {

    private final LoadLayout loadLayout;

    /**
     * Package-private, so only classes in this package can create it.
     */
    LoadService(LoadLayout loadLayout) {
        this.loadLayout = loadLayout;
    }

    public void showSuccess() {
        loadLayout.showCallback(SuccessCallback.class);
    }

    public void showCallback(Class<? extends Callback> callback) {
        loadLayout.showCallback(callback);
    }

    public Class<? extends Callback> getCurrentCallback() {
        return loadLayout.getCurrentCallback();
    }

    public LoadLayout getLoadLayout() {
        return loadLayout;
    }
}
