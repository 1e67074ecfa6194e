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

import e.n0_2;
import e.p0_2;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

import t3.c_2;
import t3.d_2;

/**
 * Binding for dialog_card_package_evaluate_layout. All nine child views are required, and a layout
 * missing any of them fails bind with the id of the first one absent.
 */
public final class DialogCardPackageEvaluateLayoutBinding implements c_2 {
    @n0_2
    public final TextView btnTxtLeft;

    @n0_2
    public final TextView btnTxtRight;

    @n0_2
    public final FrameLayout layoutContent;

    @n0_2
    public final UILinearLayout layoutEvaluate;

    @n0_2
    public final MaterialRatingBar mrbCard;

    @n0_2
    public final Space space;

    @n0_2
    private final UIConstraintLayout rootView;

    @n0_2
    public final AppCompatTextView txtTitle;

    @n0_2
    public final View viewLineH;

    @n0_2
    public final View viewLineV;

    private DialogCardPackageEvaluateLayoutBinding(@n0_2 UIConstraintLayout rootView, @n0_2 TextView btnTxtLeft,
            @n0_2 TextView btnTxtRight, @n0_2 FrameLayout layoutContent, @n0_2 UILinearLayout layoutEvaluate,
            @n0_2 MaterialRatingBar mrbCard, @n0_2 Space space, @n0_2 AppCompatTextView txtTitle, @n0_2 View viewLineH,
            @n0_2 View viewLineV) {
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

    @n0_2
    public static DialogCardPackageEvaluateLayoutBinding bind(@n0_2 View rootView) {
        // Lookups run in this fixed order and stop at the first null. id always holds the id of
        // the last lookup attempted, and the exception message below names it.
        int id = R.id.btn_txt_left;
        TextView btnTxtLeft = (TextView) d_2.a(rootView, id);
        if (btnTxtLeft != null) {
            id = R.id.btn_txt_right;
            TextView btnTxtRight = (TextView) d_2.a(rootView, id);
            if (btnTxtRight != null) {
                id = R.id.layout_content;
                FrameLayout layoutContent = (FrameLayout) d_2.a(rootView, id);
                if (layoutContent != null) {
                    id = R.id.layout_evaluate;
                    UILinearLayout layoutEvaluate = (UILinearLayout) d_2.a(rootView, id);
                    if (layoutEvaluate != null) {
                        id = R.id.mrb_card;
                        MaterialRatingBar mrbCard = (MaterialRatingBar) d_2.a(rootView, id);
                        if (mrbCard != null) {
                            id = R.id.space;
                            Space space = (Space) d_2.a(rootView, id);
                            if (space != null) {
                                id = R.id.txt_title;
                                AppCompatTextView txtTitle = (AppCompatTextView) d_2.a(rootView, id);
                                if (txtTitle != null) {
                                    id = R.id.view_line_h;
                                    // The divider lines are kept as plain View, so any view type
                                    // with these ids is accepted without a cast.
                                    View viewLineH = d_2.a(rootView, id);
                                    if (viewLineH != null) {
                                        id = R.id.view_line_v;
                                        View viewLineV = d_2.a(rootView, id);
                                        if (viewLineV != null) {
                                            // The layout root must be a UIConstraintLayout; a
                                            // different root type throws ClassCastException.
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
        // getResourceName throws Resources.NotFoundException if id is not found in the view's
        // resources, and that exception replaces the NullPointerException.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @n0_2
    public static DialogCardPackageEvaluateLayoutBinding inflate(@n0_2 LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @n0_2
    public static DialogCardPackageEvaluateLayoutBinding inflate(@n0_2 LayoutInflater inflater, @p0_2 ViewGroup parent,
            boolean attachToParent) {
        // With attach set to false, the returned view is the dialog root itself and parent only
        // contributes layout params. attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.dialog_card_package_evaluate_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override // t3.c_2
    @n0_2
    public UIConstraintLayout getRoot() {
        return rootView;
    }
}
