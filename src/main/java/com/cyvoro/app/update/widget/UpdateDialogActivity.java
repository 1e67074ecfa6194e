/*
 * Shows an app-update prompt as a dialog-styled activity and drives it through the update,
 * download, install, background, ignore and close actions. launch stores the UpdateCallback in a
 * static field and passes the UpdateEntity and PromptEntity as intent extras. onCreate then finds
 * the views, and loadIntentData reads the extras, applies the theme colors and binds the version
 * text and buttons. Clicking update either installs an APK that is already cached or asks the
 * callback to download one, and the DownloadListener methods switch the UI between the progress
 * bar, the install button and closing. The static callback and the "prompter showing" flag are
 * cleared in onStop, but only once the activity is finishing.
 */
package com.cyvoro.app.update.widget;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.updater.UpdateCallback;

import com.cyvoro.app.update.entity.PromptEntity;
import com.cyvoro.app.update.entity.UpdateEntity;
import com.cyvoro.common.widget.progress.UIProgressBar;

import app.update.DownloadCallbackWrapper;
import app.update.DownloadListener;

import com.cyvoro.miaocard.R;
import app.update.UpdateHelper;

import com.cyvoro.common.util.ColorUtils;
import app.sync.DeviceSyncHelper;
import app.update.ShapeUtils;

import java.io.File;

/**
 * 用于更新弹窗的Activity
 */
public class UpdateDialogActivity extends AppCompatActivity implements View.OnClickListener, DownloadListener {

    /**
     * Static so that launch can hand it over before the activity exists; every instance shares it
     * until releaseCallback clears it.
     */
    public static UpdateCallback updateCallback;
    public PromptEntity promptEntity;
    public UpdateEntity updateEntity;

    public ImageView topImage;
    public TextView versionText;
    public TextView updateInfoText;
    public Button updateButton;
    public Button backgroundButton;
    public TextView ignoreText;
    public UIProgressBar progressBar;
    public LinearLayout closeLayout;
    public ImageView closeImage;


    /**
     * Recycles and drops the shared callback; because of the null check, a second call does
     * nothing.
     */
    public static void releaseCallback() {
        if(updateCallback != null){
            updateCallback.recycle();
            updateCallback = null;
        }
    }

    /**
     * Builds the integer percent text for the progress bar: 46 of max 100 gives "46%", and 1 of 3
     * gives "33%" because the integer division truncates. The bar argument is not used.
     */
    public static String formatPercent(UIProgressBar progressBar, int progress, int max) {
        return progress * 100 / max + "%";
    }

    /**
     * Runs through post from initViews; gives the scroll view a 16 dp vertical fade at its edges
     * and turns off overscroll.
     */
    private void configureScrollView(View scrollView) {
        // 垂直渐变边缘效果
        scrollView.setVerticalFadingEdgeEnabled(true);
        scrollView.setFadingEdgeLength(DeviceSyncHelper.dpToPx(16, this));
        scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    public static void setCallback(UpdateCallback newCallback) {
        updateCallback = newCallback;
    }

    /**
     * The callback goes into the static field rather than into the intent, so it is set just
     * before the activity is started.
     */
    public static void launch(@NonNull Context context, @NonNull UpdateEntity updateEntity,
                       @NonNull UpdateCallback callback, @NonNull PromptEntity promptEntity) {
        Intent intent = new Intent(context, UpdateDialogActivity.class);
        intent.putExtra("key_update_entity", updateEntity);
        intent.putExtra("key_update_prompt_entity", promptEntity);

        // Starting an activity from a context that is not an activity, such as an application or a
        // service, requires a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        setCallback(callback);
        context.startActivity(intent);
    }

    /**
     * When the download finishes, the background button goes away; a forced update keeps the
     * dialog open with an install button, and any other update closes it. The isFinishing check
     * skips view work when the event arrives after finish.
     */
    @Override
    public boolean onDownloaded(File cacheFile) {
        if (!isFinishing()) {
            backgroundButton.setVisibility(View.GONE);
            if (updateEntity.isForce()) {
                showInstallButton();
            } else {
                closeDialog();
            }
        }
        return true;
    }

    /**
     * progress is a fraction, so 0.456 becomes Math.round(45.6) = 46 on a bar of max 100. The
     * first event after the bar was hidden switches the layout into progress mode.
     */
    @Override
    public void onProgress(float progress) {
        if (!isFinishing()) {
            if (progressBar.getVisibility() == View.GONE) showProgress();
            progressBar.setProgress(Math.round(progress * 100));
            progressBar.setMax(100);
        }
    }

    public final void closeDialog() {
        finish();
    }

    @Override
    public void onDownloadStarted() {
        if (!isFinishing()) {
            showProgress();
        }
    }

    /**
     * Resets the bar to 0 and hides the update button; the background-download button is shown
     * only when the prompt allows background updates.
     */
    public final void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
        progressBar.updateProgress(0, false);
        updateButton.setVisibility(View.GONE);
        if (promptEntity.isSupportBackgroundUpdate()) {
            backgroundButton.setVisibility(View.VISIBLE);
        } else {
            backgroundButton.setVisibility(View.GONE);
        }
    }

    /**
     * Key: 单例获取PromptEntity
     *
     * @return 提示消息实体对象
     */
    public final PromptEntity getPromptEntity() {
        // Read lazily from the intent so that adjustWindowSize can use it even when loadIntentData
        // has not filled it; falls back to a default PromptEntity when the extras or the parcel
        // are missing.
        if (promptEntity == null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                promptEntity = bundle.getParcelable("key_update_prompt_entity");
            }
        }
        if (promptEntity == null) {
            promptEntity = new PromptEntity();
        }
        return promptEntity;
    }

    /**
     * Tag used for the UpdateHelper showing flag; it is an empty string when no callback is set,
     * for example after releaseCallback.
     */
    public final String getCallbackTag() {
        return updateCallback != null ? updateCallback.getTag() : "";
    }

    public final void loadIntentData() {
        // With no extras the method returns early, leaving the views unbound and without click
        // listeners.
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            return;
        }
        // promptEntity must be assigned before applyTheme runs, because applyStyle reads its top
        // drawable tag.
        promptEntity = bundle.getParcelable("key_update_prompt_entity");

        if (promptEntity == null) {
            promptEntity = new PromptEntity();
        }
        applyTheme(promptEntity.getThemeColor(), promptEntity.getTopResId(), promptEntity.getButtonTextColor());

        updateEntity = bundle.getParcelable("key_update_entity");
        // Text, button state and listeners are bound only when an update entity is present; the
        // click and download handlers read updateEntity without a null check.
        if (updateEntity != null) {
            bindUpdateEntity(updateEntity);
            bindClickListeners();
        }
    }

    public final void bindClickListeners() {
        updateButton.setOnClickListener(this);
        backgroundButton.setOnClickListener(this);
        closeImage.setOnClickListener(this);
        ignoreText.setOnClickListener(this);
    }

    /**
     * Sentinel values pick the defaults: a theme color of -1 uses the app default color, a
     * resource of -1 uses the default top image, and a button text color of 0 becomes white on a
     * dark theme color and black otherwise.
     */
    public final void applyTheme(@ColorInt int themeColor, @DrawableRes int topResId, @ColorInt int buttonTextColor) {
        if (themeColor == -1) {
            themeColor = ColorUtils.getColor(this, R.color.app_update_default_theme_color);
        }
        if (topResId == -1) {
            topResId = R.drawable.update_bg_app_top;
        }
        if (buttonTextColor == 0) {
            buttonTextColor = ColorUtils.isColorDark(themeColor) ? Color.WHITE : Color.BLACK;
        }
        applyStyle(themeColor, topResId, buttonTextColor);
    }

    /**
     * Fills in the update notes and the formatted version line, lets updateButtonState choose the
     * button, and hides the close row for forced updates.
     */
    public final void bindUpdateEntity(UpdateEntity updateEntity) {
        String newVersion = updateEntity.getVersionName();
        String updateInfo = DeviceSyncHelper.getDisplayUpdateInfo(this, updateEntity);
        updateInfoText.setText(updateInfo);
        versionText.setText(String.format(getString(R.string.app_update_new_version), newVersion));
        updateButtonState();
        if (updateEntity.isForce()) {
            closeLayout.setVisibility(View.GONE);
        }
    }

    public final void initViews() {
        topImage = findViewById(R.id.iv_top);
        versionText = findViewById(R.id.tv_app_version);
        updateInfoText = findViewById(R.id.tv_update_info);
        updateButton = findViewById(R.id.btn_update);
        backgroundButton = findViewById(R.id.btn_background_update);
        ignoreText = findViewById(R.id.tv_ignore);
        progressBar = findViewById(R.id.upb_progress);
        progressBar.setProgressTextFormatter((bar, progress, max) -> formatPercent(bar, progress, max));
        closeLayout = findViewById(R.id.ll_close);
        closeImage = findViewById(R.id.iv_close);
        View scrollView = findViewById(R.id.scrollView);
        scrollView.post(() -> configureScrollView(scrollView));
    }

    /**
     * Centers the window and resizes it only for ratios strictly between 0 and 1: a width ratio of
     * 0.8 on a display 1080 px wide gives 864 px, while 0 or 1 keeps the layout size. Called from
     * onStart, so it runs each time the activity becomes visible.
     */
    public final void adjustWindowSize() {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        PromptEntity promptEntity = getPromptEntity();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = window.getAttributes();
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        if (promptEntity.getWidthRatio() > 0 && promptEntity.getWidthRatio() < 1) {
            params.width = (int) (metrics.widthPixels * promptEntity.getWidthRatio());
        }
        if (promptEntity.getHeightRatio() > 0 && promptEntity.getHeightRatio() < 1) {
            params.height = (int) (metrics.heightPixels * promptEntity.getHeightRatio());
        }
        window.setAttributes(params);
    }

    /**
     * Key: 执行更新事件
     */
    public final void performUpdate() {
        // A cached APK is installed at once instead of being downloaded again; a forced update
        // then keeps an install button so the user can retry, and a normal one closes.
        if (DeviceSyncHelper.isApkDownloaded(updateEntity)) {
            beginDownload();
            if (!updateEntity.isForce()) {
                closeDialog();
            } else {
                showInstallButton();
            }
        } else {
            // Otherwise the callback does the download and reports back to this activity, which is
            // passed as the DownloadListener inside a DownloadCallbackWrapper; with no callback,
            // nothing starts.
            if (updateCallback != null) {
                updateCallback.startDownload(
                        this.updateEntity,
                        new DownloadCallbackWrapper(this));
            }
            // Once a download has been requested, the ignore link is hidden for ignorable updates.
            if (updateEntity.isIgnorable()) ignoreText.setVisibility(View.GONE);
        }
    }

    public final void beginDownload() {
        // Hands the cached APK file for this update and its download entity to
        // UpdateHelper.startInstallApk.
        UpdateHelper.startInstallApk(
                this,
                DeviceSyncHelper.getApkFile(this.updateEntity),
                updateEntity.getDownloadEntity());
    }

    public final void updateButtonState() {
        // Shows the install label when the APK is already cached and the update label otherwise;
        // the ignore link is shown only for ignorable updates.
        if (DeviceSyncHelper.isApkDownloaded(updateEntity)) {
            showInstallButton();
        } else {
            showUpdateButton();
        }
        ignoreText.setVisibility(updateEntity.isIgnorable() ? View.VISIBLE : View.GONE);
    }

    public final void applyStyle(int themeColor, int defaultResId, int buttonTextColor) {
        // Uses a top drawable registered with UpdateHelper under the prompt's tag when one exists,
        // and the resource id otherwise. The background-download button gets a 4 dp rounded fill
        // in the theme color, and both buttons get the text color.
        Drawable drawable = UpdateHelper.getTopDrawable(promptEntity.getTopDrawableTag());
        if (drawable != null) {
            topImage.setImageDrawable(drawable);
        } else {
            topImage.setImageResource(defaultResId);
        }

        int radius = DeviceSyncHelper.dpToPx(4, UpdateDialogActivity.this);
        Drawable gd = ShapeUtils.getRoundedDrawable(radius, themeColor);
        ShapeUtils.setBackgroundCompat(backgroundButton, gd);

        updateButton.setTextColor(buttonTextColor);
        backgroundButton.setTextColor(buttonTextColor);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_update) {  //点击升级

            // Write permission is needed only when the APK goes outside the app-private cache
            // directory. After a request, the flow resumes in onRequestPermissionsResult, which
            // checks for the same request code 111.
            int permissionCode = ContextCompat.checkSelfPermission(UpdateDialogActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (!DeviceSyncHelper.isPrivateApkCacheDir(this.updateEntity) && permissionCode != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(
                        UpdateDialogActivity.this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        111);
                return;
            }
            performUpdate();
        } else if (id == R.id.btn_background_update) {   //点击后台升级
            // A background update lets the callback carry on with the download, then closes the
            // dialog.
            if (updateCallback != null) {
                updateCallback.backgroundDownload();
            }
            closeDialog();
        } else if (id == R.id.iv_close) {   //点击关闭
            // Closing cancels any download through the callback before finishing.
            if (updateCallback != null) {
                updateCallback.cancelDownload();
            }
            closeDialog();
        } else if (id == R.id.tv_ignore) {   //点击忽略
            // Stores this version name as ignored, then closes.
            DeviceSyncHelper.saveIgnoreVersion(this, updateEntity.getVersionName());
            closeDialog();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key so the dialog cannot be dismissed with it; any other key is
        // reported as unhandled, without calling super.
        return keyCode == KeyEvent.KEYCODE_BACK;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_layout_update_prompter);
        // Marks the prompt as showing for this callback's tag, and onStop clears the mark.
        // initViews must run before loadIntentData, which writes into the views it finds.
        UpdateHelper.setUpdatePrompterShowing(getCallbackTag(), true);
        initViews();
        loadIntentData();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A grant continues the update; a denial or an empty result reports error code 4001 to
        // UpdateHelper and closes the dialog.
        if (requestCode == 111) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                performUpdate();
            } else {
                UpdateHelper.onUpdateError(4001);
                closeDialog();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        adjustWindowSize();
    }

    @Override
    public void onStop() {
        // Only a finishing activity clears the flag and releases the static callback, so moving to
        // the background keeps the callback alive.
        if (isFinishing()) {
            UpdateHelper.setUpdatePrompterShowing(getCallbackTag(), false);
            UpdateDialogActivity.releaseCallback();
        }
        super.onStop();
    }

    @Override
    public void onDownloadFailed(Throwable throwable) {
        if (!isFinishing()) {
            // With isIgnoreDownloadError set, the dialog stays open and goes back to the update or
            // install button; otherwise a failure closes it.
            if (promptEntity.isIgnoreDownloadError()) {
                updateButtonState();
            } else {
                closeDialog();
            }
        }
    }

    /**
     * 设置安装按钮
     */
    public final void showInstallButton() {
        // Hides the progress bar and the background button and relabels the update button as
        // install; a later click runs performUpdate, which installs the APK when it is cached.
        progressBar.setVisibility(View.GONE);
        backgroundButton.setVisibility(View.GONE);
        updateButton.setText(R.string.app_update_lab_install);
        updateButton.setVisibility(View.VISIBLE);
        updateButton.setOnClickListener(this);
    }

    public final void showUpdateButton() {
        // Restores the plain update button; every button-state switch rebinds the click listener.
        progressBar.setVisibility(View.GONE);
        backgroundButton.setVisibility(View.GONE);
        updateButton.setText(R.string.app_update_lab_update);
        updateButton.setVisibility(View.VISIBLE);
        updateButton.setOnClickListener(this);
    }

}
