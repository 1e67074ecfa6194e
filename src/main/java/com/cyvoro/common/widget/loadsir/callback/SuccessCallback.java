package com.cyvoro.common.widget.loadsir.callback;

/**
 * The content state: the registered target itself, no page of its own.
 */
public final class SuccessCallback extends Callback {

    @Override
    protected int onCreateView() {
        return 0;
    }
}
