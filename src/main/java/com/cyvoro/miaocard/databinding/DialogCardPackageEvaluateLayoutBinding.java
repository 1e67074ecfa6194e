/*
 * Binds the rating dialog layout, which has text buttons, content and evaluation containers, a
 * rating bar, a title, a spacer and two divider views, all under a UIConstraintLayout root.
 * Callers create it with inflate, which delegates to bind, or call bind on an existing tree. bind
 * checks all nine children in a fixed order and throws at the first one missing, so a layout that
 * matches only partly never yields a binding. The public fields then give typed access to each
 * view.
 */
package com.cyvoro.miaocard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.cyvoro.common.widget.layout.UIConstraintLayout;
import com.cyvoro.common.widget.layout.UILinearLayout;
import com.cyvoro.miaocard.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogCardPackageEvaluateLayoutBinding implements ViewBinding {
    @NonNull
    public final TextView btnTxtLeft;

    @NonNull
    public final TextView btnTxtRight;

    @NonNull
    public final FrameLayout layoutContent;

    @NonNull
    public final UILinearLayout layoutEvaluate;

    /**
     * Typed as the third-party MaterialRatingBar, so the layout's mrb_card entry must be that
     * class, or the cast in bind fails.
     */
    @NonNull
    public final MaterialRatingBar mrbCard;

    @NonNull
    public final Space space;

    @NonNull
    private final UIConstraintLayout rootView;

    @NonNull
    public final AppCompatTextView txtTitle;

    /**
     * viewLineH and viewLineV are plain View, so bind applies no cast to them and accepts any view
     * type with these ids.
     */
    @NonNull
    public final View viewLineH;

    @NonNull
    public final View viewLineV;

    /**
     * Private, so instances come only from bind, which passes only arguments it has checked for
     * null.
     */
    private DialogCardPackageEvaluateLayoutBinding(@NonNull UIConstraintLayout rootView, @NonNull TextView btnTxtLeft,
            @NonNull TextView btnTxtRight, @NonNull FrameLayout layoutContent, @NonNull UILinearLayout layoutEvaluate,
            @NonNull MaterialRatingBar mrbCard, @NonNull Space space, @NonNull AppCompatTextView txtTitle, @NonNull View viewLineH,
            @NonNull View viewLineV) {
        this.rootView = rootView;
        this.btnTxtLeft = btnTxtLeft;
        this.btnTxtRight = btnTxtRight;
        this.layoutContent = layoutContent;
        this.layoutEvaluate = layoutEvaluate;
        this.mrbCard = mrbCard;
        this.space = space;
        this.txtTitle = txtTitle;
        this.viewLineH = viewLineH;
        this.viewLineV = viewLineV;
    }

    @NonNull
    public static DialogCardPackageEvaluateLayoutBinding bind(@NonNull View rootView) {
        // Each successful lookup moves id on to the next name. For example, if btn_txt_left and
        // btn_txt_right are present but layout_content is absent, the nested checks exit with id
        // equal to R.id.layout_content, and the message names that entry.
        int id = R.id.btn_txt_left;
        TextView btnTxtLeft = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (btnTxtLeft != null) {
            id = R.id.btn_txt_right;
            TextView btnTxtRight = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (btnTxtRight != null) {
                id = R.id.layout_content;
                FrameLayout layoutContent = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
                if (layoutContent != null) {
                    id = R.id.layout_evaluate;
                    UILinearLayout layoutEvaluate = (UILinearLayout) ViewBindings.findChildViewById(rootView, id);
                    if (layoutEvaluate != null) {
                        id = R.id.mrb_card;
                        MaterialRatingBar mrbCard = (MaterialRatingBar) ViewBindings.findChildViewById(rootView, id);
                        if (mrbCard != null) {
                            id = R.id.space;
                            Space space = (Space) ViewBindings.findChildViewById(rootView, id);
                            if (space != null) {
                                id = R.id.txt_title;
                                AppCompatTextView txtTitle = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
                                if (txtTitle != null) {
                                    id = R.id.view_line_h;
                                    View viewLineH = ViewBindings.findChildViewById(rootView, id);
                                    if (viewLineH != null) {
                                        id = R.id.view_line_v;
                                        View viewLineV = ViewBindings.findChildViewById(rootView, id);
                                        if (viewLineV != null) {
                                            // The root is cast to UIConstraintLayout here, after
                                            // all children are found, so a wrong root type fails
                                            // only once every id has matched.
                                            return new DialogCardPackageEvaluateLayoutBinding((UIConstraintLayout) rootView,
                                                    btnTxtLeft, btnTxtRight, layoutContent, layoutEvaluate, mrbCard, space,
                                                    txtTitle, viewLineH, viewLineV);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Any of the nine null checks can fall through to here. Only the last assigned id is kept,
        // so just the first missing view is reported even if several are absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static DialogCardPackageEvaluateLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogCardPackageEvaluateLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The inflater receives parent only to build layout params; adding the view is left to the
        // attachToParent check, which needs a non-null parent when true.
        View root = inflater.inflate(R.layout.dialog_card_package_evaluate_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override // ViewBinding
    @NonNull
    public UIConstraintLayout getRoot() {
        // Returns the UIConstraintLayout type, so callers get the custom layout without casting.
        return rootView;
    }
}
