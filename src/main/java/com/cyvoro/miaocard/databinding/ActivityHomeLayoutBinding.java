/*
 * Binds the activity_home_layout resource, exposing its RecyclerView and ViewPager2 as final
 * fields under a LinearLayoutCompat root. inflate builds the tree from the resource and passes it
 * to bind, which looks up both children by id and either returns a complete binding or throws, so
 * a returned binding never holds a null view.
 */
package com.cyvoro.miaocard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.cyvoro.miaocard.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityHomeLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final RecyclerView rvHomeNavigation;

  @NonNull
  public final ViewPager2 viewPager;

  private ActivityHomeLayoutBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull RecyclerView rvHomeNavigation, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.rvHomeNavigation = rvHomeNavigation;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHomeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHomeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only for layout parameters; attaching is left to addView so that the value
    // handed to bind is the inflated root, not parent, and attachToParent true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.activity_home_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHomeLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.rv_home_navigation;
      RecyclerView rvHomeNavigation = ViewBindings.findChildViewById(rootView, id);
      if (rvHomeNavigation == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new ActivityHomeLayoutBinding((LinearLayoutCompat) rootView, rvHomeNavigation,
          viewPager);
    }
    // Example: if rv_home_navigation is found but viewPager is not, id still holds R.id.viewPager,
    // so the message ends with the full resource name in the form package:id/viewPager.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
