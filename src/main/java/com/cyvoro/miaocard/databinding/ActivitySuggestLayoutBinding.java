/*
 * Binds a suggestion-style screen. It gives callers one typed, final field per required child
 * view, so no ID lookups are needed after setup. Both inflate overloads end in bind. bind confirms
 * every required child exists before the private constructor stores them, so a binding is never
 * handed out partly filled. The child with ID layout_title is held as a nested
 * TitleBarLayoutBinding rather than as a raw view.
 */
package com.cyvoro.miaocard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvoro.common.widget.layout.UIImageView;
import com.cyvoro.miaocard.R;
import com.noober.background.view.BLButton;
import com.noober.background.view.BLImageView;
import com.noober.background.view.BLLinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivitySuggestLayoutBinding implements ViewBinding {
  /**
   * Exposed only through getRoot. bind casts the incoming view to ConstraintLayout, so a layout
   * whose root is another type fails with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BLLinearLayout View10;

  @NonNull
  public final TextView companyPhone;

  @NonNull
  public final UIImageView image1;

  @NonNull
  public final RecyclerView imgRv;

  @NonNull
  public final AppCompatEditText inputContent;

  /**
   * Holds the nested binding that TitleBarLayoutBinding.bind built over the view with ID
   * layout_title, not a view itself. Callers reach the title bar's contents through its fields.
   */
  @NonNull
  public final TitleBarLayoutBinding layoutTitle;

  @NonNull
  public final BLButton submit;

  @NonNull
  public final BLImageView suggestImg1;

  @NonNull
  public final BLImageView suggestImg2;

  @NonNull
  public final LinearLayoutCompat suggestLayout1;

  @NonNull
  public final LinearLayoutCompat suggestLayout2;

  @NonNull
  public final TextView textView11;

  @NonNull
  public final TextView textView13;

  @NonNull
  public final TextView textView9;

  /**
   * Only stores references. Every argument has already passed a null check in bind, which is the
   * sole caller.
   */
  private ActivitySuggestLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull BLLinearLayout View10, @NonNull TextView companyPhone,
      @NonNull UIImageView image1, @NonNull RecyclerView imgRv,
      @NonNull AppCompatEditText inputContent, @NonNull TitleBarLayoutBinding layoutTitle,
      @NonNull BLButton submit, @NonNull BLImageView suggestImg1, @NonNull BLImageView suggestImg2,
      @NonNull LinearLayoutCompat suggestLayout1, @NonNull LinearLayoutCompat suggestLayout2,
      @NonNull TextView textView11, @NonNull TextView textView13, @NonNull TextView textView9) {
    this.rootView = rootView;
    this.View10 = View10;
    this.companyPhone = companyPhone;
    this.image1 = image1;
    this.imgRv = imgRv;
    this.inputContent = inputContent;
    this.layoutTitle = layoutTitle;
    this.submit = submit;
    this.suggestImg1 = suggestImg1;
    this.suggestImg2 = suggestImg2;
    this.suggestLayout1 = suggestLayout1;
    this.suggestLayout2 = suggestLayout2;
    this.textView11 = textView11;
    this.textView13 = textView13;
    this.textView9 = textView9;
  }

  /**
   * Returns the exact view that was handed to bind, typed as ConstraintLayout so callers need no
   * cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so the root's layout_ attributes get no container to build layout params
   * from, and the returned root is left detached for the caller to place.
   */
  @NonNull
  public static ActivitySuggestLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always inflates with attachToRoot false and adds the root itself afterwards, so the inflated
   * root, not the parent, is what gets bound. A non-null parent still supplies layout params. When
   * attachToParent is true, parent must be non-null because addView is called on it.
   */
  @NonNull
  public static ActivitySuggestLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_suggest_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * id is reassigned before every lookup, so a break leaves it holding the ID that just failed.
   * For example, with company_phone and submit both absent, View10 is found and the block exits at
   * company_phone, which is then the ID named in the message.
   */
  @NonNull
  public static ActivitySuggestLayoutBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.View10;
      BLLinearLayout View10 = ViewBindings.findChildViewById(rootView, id);
      if (View10 == null) {
        break missingId;
      }

      id = R.id.company_phone;
      TextView companyPhone = ViewBindings.findChildViewById(rootView, id);
      if (companyPhone == null) {
        break missingId;
      }

      id = R.id.image1;
      UIImageView image1 = ViewBindings.findChildViewById(rootView, id);
      if (image1 == null) {
        break missingId;
      }

      id = R.id.img_rv;
      RecyclerView imgRv = ViewBindings.findChildViewById(rootView, id);
      if (imgRv == null) {
        break missingId;
      }

      id = R.id.input_content;
      AppCompatEditText inputContent = ViewBindings.findChildViewById(rootView, id);
      if (inputContent == null) {
        break missingId;
      }

      id = R.id.layout_title;
      // Looked up as a plain View and only then wrapped. The null check here covers just this one
      // view, and what lies inside it is left to TitleBarLayoutBinding.bind.
      View layoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitle == null) {
        break missingId;
      }
      TitleBarLayoutBinding binding_layoutTitle = TitleBarLayoutBinding.bind(layoutTitle);

      id = R.id.submit;
      BLButton submit = ViewBindings.findChildViewById(rootView, id);
      if (submit == null) {
        break missingId;
      }

      id = R.id.suggest_img1;
      BLImageView suggestImg1 = ViewBindings.findChildViewById(rootView, id);
      if (suggestImg1 == null) {
        break missingId;
      }

      id = R.id.suggest_img2;
      BLImageView suggestImg2 = ViewBindings.findChildViewById(rootView, id);
      if (suggestImg2 == null) {
        break missingId;
      }

      id = R.id.suggest_layout1;
      LinearLayoutCompat suggestLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (suggestLayout1 == null) {
        break missingId;
      }

      id = R.id.suggest_layout2;
      LinearLayoutCompat suggestLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (suggestLayout2 == null) {
        break missingId;
      }

      id = R.id.textView11;
      TextView textView11 = ViewBindings.findChildViewById(rootView, id);
      if (textView11 == null) {
        break missingId;
      }

      id = R.id.textView13;
      TextView textView13 = ViewBindings.findChildViewById(rootView, id);
      if (textView13 == null) {
        break missingId;
      }

      id = R.id.textView9;
      TextView textView9 = ViewBindings.findChildViewById(rootView, id);
      if (textView9 == null) {
        break missingId;
      }

      // Reached only when every lookup above returned non-null.
      return new ActivitySuggestLayoutBinding((ConstraintLayout) rootView, View10, companyPhone,
          image1, imgRv, inputContent, binding_layoutTitle, submit, suggestImg1, suggestImg2,
          suggestLayout1, suggestLayout2, textView11, textView13, textView9);
    }
    // getResourceName turns the integer ID into a package:type/entry name, so the message says
    // which child is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Fails fast at bind time, instead of leaving a null field to surface later.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
