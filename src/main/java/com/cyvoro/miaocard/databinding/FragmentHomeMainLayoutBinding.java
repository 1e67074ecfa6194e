/*
 * Gives typed, non-null access to the views of the fragment_home_main_layout resource, whose root
 * is a SmartRefreshLayout. Either inflate overload builds the hierarchy and passes the root to
 * bind. bind looks up each required child by id in a fixed order, then either returns a binding or
 * throws naming the first id it could not find. Every field is final and set once by the private
 * constructor, so bind is the only way an instance is made and its references never change
 * afterwards. The root is held twice: as rootView behind getRoot, and as the public
 * smartRefreshLayout field.
 */
package com.cyvoro.miaocard.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.cyvoro.common.widget.alpha.UIAlphaImageView;
import com.cyvoro.common.widget.alpha.UIAlphaTextView;
import com.cyvoro.common.widget.layout.UIConstraintLayout;
import com.cyvoro.common.widget.layout.UIImageView;
import com.cyvoro.miaocard.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.noober.background.view.BLTextView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Holds one field per required view, and none can be null once bind returns, because bind refuses
 * to build an instance otherwise.
 */
public final class FragmentHomeMainLayoutBinding implements ViewBinding {
    @NonNull
    private final SmartRefreshLayout rootView;

    /**
     * Typed as a plain View, so bind accepts any view class carrying bottom_top_bg; the same holds
     * for viewMid.
     */
    @NonNull
    public final View bottomTopBg;

    @NonNull
    public final FloatingActionButton fabAdd;

    @NonNull
    public final AppCompatImageView imgArrow;

    @NonNull
    public final AppCompatImageView imgChart;

    @NonNull
    public final UIAlphaImageView imgLearnTask;

    @NonNull
    public final UIImageView imgMyBookshelf;

    @NonNull
    public final UIImageView imgMyListening;

    @NonNull
    public final UIAlphaImageView imgScan;

    @NonNull
    public final AppCompatImageView imgTeenagerMode;

    @NonNull
    public final AppCompatImageView imgTodayLearned;

    @NonNull
    public final AppCompatImageView imgTodayRemembered;

    @NonNull
    public final AppCompatImageView imgTodayToRemember;

    @NonNull
    public final UIConstraintLayout layoutDeviceState;

    @NonNull
    public final UIConstraintLayout layoutLearnInfo;

    @NonNull
    public final ConstraintLayout layoutTop;

    @NonNull
    public final net.lucode.hackware.magicindicator.MagicIndicator magicIndicator;

    /**
     * Not looked up among the children: bind fills it by casting the root itself, so it refers to
     * the same view that getRoot returns.
     */
    @NonNull
    public final SmartRefreshLayout smartRefreshLayout;

    @NonNull
    public final BLTextView txtConnectState;

    @NonNull
    public final UIAlphaTextView txtDeviceName;

    @NonNull
    public final BLTextView txtMyTaskMsg;

    @NonNull
    public final TextView txtTitleTodayLearned;

    @NonNull
    public final TextView txtTitleTodayRemembered;

    @NonNull
    public final TextView txtTitleTodayToRemember;

    @NonNull
    public final TextView txtTodayLearnedTime;

    @NonNull
    public final TextView txtTodayLearnedTimeUnit;

    @NonNull
    public final TextView txtTodayRememberedCount;

    @NonNull
    public final TextView txtTodayToRememberCount;

    @NonNull
    public final View viewMid;

    @NonNull
    public final ViewPager2 viewPage;

    @NonNull
    public final AppCompatImageView viewUnRead;

    /**
     * Private, so callers must go through bind, which has already checked each argument against
     * null; the constructor only stores the references.
     */
    private FragmentHomeMainLayoutBinding(@NonNull SmartRefreshLayout rootView,
            @NonNull View bottomTopBg, @NonNull FloatingActionButton fabAdd,
            @NonNull AppCompatImageView imgArrow, @NonNull AppCompatImageView imgChart,
            @NonNull UIAlphaImageView imgLearnTask, @NonNull UIImageView imgMyBookshelf,
            @NonNull UIImageView imgMyListening, @NonNull UIAlphaImageView imgScan,
            @NonNull AppCompatImageView imgTeenagerMode,
            @NonNull AppCompatImageView imgTodayLearned,
            @NonNull AppCompatImageView imgTodayRemembered,
            @NonNull AppCompatImageView imgTodayToRemember,
            @NonNull UIConstraintLayout layoutDeviceState,
            @NonNull UIConstraintLayout layoutLearnInfo, @NonNull ConstraintLayout layoutTop,
            @NonNull net.lucode.hackware.magicindicator.MagicIndicator magicIndicator,
            @NonNull SmartRefreshLayout smartRefreshLayout, @NonNull BLTextView txtConnectState,
            @NonNull UIAlphaTextView txtDeviceName, @NonNull BLTextView txtMyTaskMsg,
            @NonNull TextView txtTitleTodayLearned, @NonNull TextView txtTitleTodayRemembered,
            @NonNull TextView txtTitleTodayToRemember, @NonNull TextView txtTodayLearnedTime,
            @NonNull TextView txtTodayLearnedTimeUnit, @NonNull TextView txtTodayRememberedCount,
            @NonNull TextView txtTodayToRememberCount, @NonNull View viewMid,
            @NonNull ViewPager2 viewPage, @NonNull AppCompatImageView viewUnRead) {
        this.rootView = rootView;
        this.bottomTopBg = bottomTopBg;
        this.fabAdd = fabAdd;
        this.imgArrow = imgArrow;
        this.imgChart = imgChart;
        this.imgLearnTask = imgLearnTask;
        this.imgMyBookshelf = imgMyBookshelf;
        this.imgMyListening = imgMyListening;
        this.imgScan = imgScan;
        this.imgTeenagerMode = imgTeenagerMode;
        this.imgTodayLearned = imgTodayLearned;
        this.imgTodayRemembered = imgTodayRemembered;
        this.imgTodayToRemember = imgTodayToRemember;
        this.layoutDeviceState = layoutDeviceState;
        this.layoutLearnInfo = layoutLearnInfo;
        this.layoutTop = layoutTop;
        this.magicIndicator = magicIndicator;
        this.smartRefreshLayout = smartRefreshLayout;
        this.txtConnectState = txtConnectState;
        this.txtDeviceName = txtDeviceName;
        this.txtMyTaskMsg = txtMyTaskMsg;
        this.txtTitleTodayLearned = txtTitleTodayLearned;
        this.txtTitleTodayRemembered = txtTitleTodayRemembered;
        this.txtTitleTodayToRemember = txtTitleTodayToRemember;
        this.txtTodayLearnedTime = txtTodayLearnedTime;
        this.txtTodayLearnedTimeUnit = txtTodayLearnedTimeUnit;
        this.txtTodayRememberedCount = txtTodayRememberedCount;
        this.txtTodayToRememberCount = txtTodayToRememberCount;
        this.viewMid = viewMid;
        this.viewPage = viewPage;
        this.viewUnRead = viewUnRead;
    }

    /**
     * Narrows the View return type of ViewBinding to SmartRefreshLayout, so callers can use
     * refresh-layout methods without casting.
     */
    @Override
    @NonNull
    public SmartRefreshLayout getRoot() {
        return rootView;
    }

    /**
     * Passes a null parent, so the inflater has no parent to build layout params from, and the
     * layout's root layout_ attributes are not applied at inflation.
     */
    @NonNull
    public static FragmentHomeMainLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When parent is given, it only supplies layout params for the root; attaching is done by hand
     * afterwards, so attachToParent true with a null parent throws NullPointerException at
     * addView.
     */
    @NonNull
    public static FragmentHomeMainLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_home_main_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after the root has been added, so if a child is missing, the exception is
        // thrown with the view already attached to parent.
        return bind(root);
    }

    @NonNull
    public static FragmentHomeMainLayoutBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one leaves the block
        // with its id so the error can name it.
        int id;
        // The label has the same name as the String declared after the block; Java keeps labels
        // and variables in separate namespaces, so the two do not clash.
        missingId: {
            // id is set before each lookup and left untouched on a break, so after the block it
            // names the view just tried. The checks follow the field order, which decides which id
            // is reported when several are absent.
            id = R.id.bottom_top_bg;
            // findChildViewById is generic, so the declared type here adds an implicit cast: a
            // view with this id but an incompatible class throws ClassCastException instead of the
            // missing-view error.
            View bottomTopBg = ViewBindings.findChildViewById(rootView, id);
            if (bottomTopBg == null) {
                break missingId;
            }

            id = R.id.fab_add;
            FloatingActionButton fabAdd = ViewBindings.findChildViewById(rootView, id);
            if (fabAdd == null) {
                break missingId;
            }

            id = R.id.img_arrow;
            AppCompatImageView imgArrow = ViewBindings.findChildViewById(rootView, id);
            if (imgArrow == null) {
                break missingId;
            }

            id = R.id.img_chart;
            AppCompatImageView imgChart = ViewBindings.findChildViewById(rootView, id);
            if (imgChart == null) {
                break missingId;
            }

            id = R.id.img_learn_task;
            UIAlphaImageView imgLearnTask = ViewBindings.findChildViewById(rootView, id);
            if (imgLearnTask == null) {
                break missingId;
            }

            id = R.id.img_my_bookshelf;
            UIImageView imgMyBookshelf = ViewBindings.findChildViewById(rootView, id);
            if (imgMyBookshelf == null) {
                break missingId;
            }

            id = R.id.img_my_listening;
            UIImageView imgMyListening = ViewBindings.findChildViewById(rootView, id);
            if (imgMyListening == null) {
                break missingId;
            }

            id = R.id.img_scan;
            UIAlphaImageView imgScan = ViewBindings.findChildViewById(rootView, id);
            if (imgScan == null) {
                break missingId;
            }

            id = R.id.img_teenager_mode;
            AppCompatImageView imgTeenagerMode = ViewBindings.findChildViewById(rootView, id);
            if (imgTeenagerMode == null) {
                break missingId;
            }

            id = R.id.img_today_learned;
            AppCompatImageView imgTodayLearned = ViewBindings.findChildViewById(rootView, id);
            if (imgTodayLearned == null) {
                break missingId;
            }

            id = R.id.img_today_remembered;
            AppCompatImageView imgTodayRemembered = ViewBindings.findChildViewById(rootView, id);
            if (imgTodayRemembered == null) {
                break missingId;
            }

            id = R.id.img_today_to_remember;
            AppCompatImageView imgTodayToRemember = ViewBindings.findChildViewById(rootView, id);
            if (imgTodayToRemember == null) {
                break missingId;
            }

            id = R.id.layout_device_state;
            UIConstraintLayout layoutDeviceState = ViewBindings.findChildViewById(rootView, id);
            if (layoutDeviceState == null) {
                break missingId;
            }

            id = R.id.layout_learn_info;
            UIConstraintLayout layoutLearnInfo = ViewBindings.findChildViewById(rootView, id);
            if (layoutLearnInfo == null) {
                break missingId;
            }

            id = R.id.layout_top;
            ConstraintLayout layoutTop = ViewBindings.findChildViewById(rootView, id);
            if (layoutTop == null) {
                break missingId;
            }

            id = R.id.magicIndicator;
            // Written fully qualified because the type is not imported; the lookup works like the
            // others.
            net.lucode.hackware.magicindicator.MagicIndicator magicIndicator = ViewBindings.findChildViewById(rootView, id);
            if (magicIndicator == null) {
                break missingId;
            }

            // The root is cast rather than looked up, so it needs no null check. A root of another
            // class throws ClassCastException here, but only after the sixteen lookups above have
            // all succeeded, so an earlier missing id is still reported first.
            SmartRefreshLayout smartRefreshLayout = (SmartRefreshLayout) rootView;

            id = R.id.txt_connect_state;
            BLTextView txtConnectState = ViewBindings.findChildViewById(rootView, id);
            if (txtConnectState == null) {
                break missingId;
            }

            id = R.id.txt_device_name;
            UIAlphaTextView txtDeviceName = ViewBindings.findChildViewById(rootView, id);
            if (txtDeviceName == null) {
                break missingId;
            }

            id = R.id.txt_my_task_msg;
            BLTextView txtMyTaskMsg = ViewBindings.findChildViewById(rootView, id);
            if (txtMyTaskMsg == null) {
                break missingId;
            }

            id = R.id.txt_title_today_learned;
            TextView txtTitleTodayLearned = ViewBindings.findChildViewById(rootView, id);
            if (txtTitleTodayLearned == null) {
                break missingId;
            }

            id = R.id.txt_title_today_remembered;
            TextView txtTitleTodayRemembered = ViewBindings.findChildViewById(rootView, id);
            if (txtTitleTodayRemembered == null) {
                break missingId;
            }

            id = R.id.txt_title_today_to_remember;
            TextView txtTitleTodayToRemember = ViewBindings.findChildViewById(rootView, id);
            if (txtTitleTodayToRemember == null) {
                break missingId;
            }

            id = R.id.txt_today_learned_time;
            TextView txtTodayLearnedTime = ViewBindings.findChildViewById(rootView, id);
            if (txtTodayLearnedTime == null) {
                break missingId;
            }

            id = R.id.txt_today_learned_time_unit;
            TextView txtTodayLearnedTimeUnit = ViewBindings.findChildViewById(rootView, id);
            if (txtTodayLearnedTimeUnit == null) {
                break missingId;
            }

            id = R.id.txt_today_remembered_count;
            TextView txtTodayRememberedCount = ViewBindings.findChildViewById(rootView, id);
            if (txtTodayRememberedCount == null) {
                break missingId;
            }

            id = R.id.txt_today_to_remember_count;
            TextView txtTodayToRememberCount = ViewBindings.findChildViewById(rootView, id);
            if (txtTodayToRememberCount == null) {
                break missingId;
            }

            id = R.id.view_mid;
            View viewMid = ViewBindings.findChildViewById(rootView, id);
            if (viewMid == null) {
                break missingId;
            }

            id = R.id.viewPage;
            ViewPager2 viewPage = ViewBindings.findChildViewById(rootView, id);
            if (viewPage == null) {
                break missingId;
            }

            // Last of the 29 lookups; reaching the return below means every required child was
            // found with a compatible type.
            id = R.id.view_un_read;
            AppCompatImageView viewUnRead = ViewBindings.findChildViewById(rootView, id);
            if (viewUnRead == null) {
                break missingId;
            }

            // The root goes in twice, once as rootView and once as the smartRefreshLayout local
            // cast from it, so both fields point at one object.
            return new FragmentHomeMainLayoutBinding((SmartRefreshLayout) rootView, bottomTopBg,
                    fabAdd, imgArrow, imgChart, imgLearnTask, imgMyBookshelf, imgMyListening,
                    imgScan, imgTeenagerMode, imgTodayLearned, imgTodayRemembered, imgTodayToRemember,
                    layoutDeviceState, layoutLearnInfo, layoutTop, magicIndicator, smartRefreshLayout,
                    txtConnectState, txtDeviceName, txtMyTaskMsg, txtTitleTodayLearned,
                    txtTitleTodayRemembered, txtTitleTodayToRemember, txtTodayLearnedTime,
                    txtTodayLearnedTimeUnit, txtTodayRememberedCount, txtTodayToRememberCount,
                    viewMid, viewPage, viewUnRead);
        }
        // Reached only through a break, so id holds the first id that was not found. For example,
        // a layout without fab_add yields "Missing required view with ID:
        // com.cyvoro.miaocard:id/fab_add". Only that one id is reported even if later ones are also
        // absent.
        String missingId = rootView.getResources().getResourceName(id);
        // The exception is unchecked, so it passes through either inflate overload to the caller
        // unchanged; getResourceName above would itself throw Resources.NotFoundException for an
        // id the resources do not contain.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
