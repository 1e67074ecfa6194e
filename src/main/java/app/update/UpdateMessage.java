/*
 * Shows an update toast from any thread by posting to the main looper: 2000 ms gives a short
 * toast, 3000 ms a long one.
 */
package app.update;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import app.base.AppContextKt;

/**
 * 给用户的更新提示，duration 毫秒超过 2 秒时长显示
 */
public class UpdateMessage {
    public static void show(long duration, String message) {
        new Handler(Looper.getMainLooper()).post(() ->
                Toast.makeText(AppContextKt.getAppContext(), message,
                        duration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show());
    }
}
