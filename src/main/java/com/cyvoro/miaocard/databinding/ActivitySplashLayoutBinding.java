package com.cyvoro.miaocard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.cyvoro.miaocard.R;

import e.n0_2;
import e.p0_2;

import t3.c_2;
import t3.d_2;

/**
 * Binding for activity_splash_layout, whose only required child is txt_splash_name.
 */
public final class ActivitySplashLayoutBinding implements c_2 {
    @n0_2
    private final FrameLayout rootView;

    @n0_2
    public final AppCompatTextView txtSplashName;

    private ActivitySplashLayoutBinding(@n0_2 FrameLayout rootView, @n0_2 AppCompatTextView txtSplashName) {
        this.rootView = rootView;
        this.txtSplashName = txtSplashName;
    }

    @n0_2
    public static ActivitySplashLayoutBinding bind(@n0_2 View rootView) {
        int id = R.id.txt_splash_name;
        AppCompatTextView txtSplashName = (AppCompatTextView) d_2.a(rootView, id);
        if (txtSplashName != null) {
            // The layout root must be a FrameLayout; any other root type throws
            // ClassCastException.
            return new ActivitySplashLayoutBinding((FrameLayout) rootView, txtSplashName);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @n0_2
    public static ActivitySplashLayoutBinding inflate(@n0_2 LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @n0_2
    public static ActivitySplashLayoutBinding inflate(@n0_2 LayoutInflater inflater, @p0_2 ViewGroup parent,
            boolean attachToParent) {
        // The view is attached separately so that bind receives the inflated root and not parent.
        View root = inflater.inflate(R.layout.activity_splash_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override // t3.c_2
    @n0_2
    public FrameLayout getRoot() {
        return rootView;
    }
}
