/*
 * Gives typed access to the fragment_learning_card_pack_layout resource, a FrameLayout root
 * holding one required RecyclerView, rv_card. Inflating hands the root to bind, which either
 * returns a binding or throws NullPointerException naming rv_card when it is absent.
 */
package com.cyvoro.miaocard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvoro.miaocard.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentLearningCardPackLayoutBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final RecyclerView rvCard;

    private FragmentLearningCardPackLayoutBinding(@NonNull FrameLayout rootView,
            @NonNull RecyclerView rvCard) {
        this.rootView = rootView;
        this.rvCard = rvCard;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentLearningCardPackLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentLearningCardPackLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params; attaching is done by hand, so attachToParent
        // true needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_learning_card_pack_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentLearningCardPackLayoutBinding bind(@NonNull View rootView) {
        // A missing required child leaves the block with its id so the error can name it.
        int id;
        missingId: {
            id = R.id.rv_card;
            // A view with this id whose class is not a RecyclerView fails with ClassCastException,
            // not the missing-view message.
            RecyclerView rvCard = ViewBindings.findChildViewById(rootView, id);
            if (rvCard == null) {
                break missingId;
            }

            // The root is cast unchecked; a root that is not a FrameLayout throws
            // ClassCastException here, after rv_card was already found.
            return new FragmentLearningCardPackLayoutBinding((FrameLayout) rootView, rvCard);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
