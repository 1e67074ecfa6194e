/*
 * Binds the splash layout, whose single required child is the name text view, to a typed field.
 * inflate creates the view tree and hands it to bind, which looks up txt_splash_name and throws a
 * NullPointerException naming that id if it is absent; getRoot exposes the FrameLayout root.
 */
package com.cyvoro.miaocard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.cyvoro.miaocard.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivitySplashLayoutBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final AppCompatTextView txtSplashName;

    private ActivitySplashLayoutBinding(@NonNull FrameLayout rootView, @NonNull AppCompatTextView txtSplashName) {
        this.rootView = rootView;
        this.txtSplashName = txtSplashName;
    }

    @NonNull
    public static ActivitySplashLayoutBinding bind(@NonNull View rootView) {
        // With only one lookup, this id is always the one reported when the child is missing.
        int id = R.id.txt_splash_name;
        AppCompatTextView txtSplashName = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
        if (txtSplashName != null) {
            // The root must be a FrameLayout; any other type fails this cast.
            return new ActivitySplashLayoutBinding((FrameLayout) rootView, txtSplashName);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ActivitySplashLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySplashLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Root params come from parent, but the view is added only when attachToParent is true,
        // and that case needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_splash_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override // ViewBinding
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }
}
