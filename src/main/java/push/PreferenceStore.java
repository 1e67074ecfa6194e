/*
 * Wraps one named SharedPreferences file. On API 24 and later the file lives in device-protected
 * storage: the constructor moves it there from normal storage and records the move in a separate
 * file. remove and putString write with commit and return false when no preferences or editor is
 * available.
 */
package push;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import java.util.Objects;

/**
 * 用于在Preference中存储一些必要的信息
 */
public class PreferenceStore {
    public final SharedPreferences preferences;

    public PreferenceStore(Context context, String preferenceName) {
        Objects.requireNonNull(context, "context is null!");
        if (Build.VERSION.SDK_INT >= 24) {
            // Device-protected storage can be read before the user first unlocks the device after
            // boot.
            Context deviceContext = context.createDeviceProtectedStorageContext();
            SharedPreferences defaultSharedPreferences = deviceContext.getSharedPreferences("move_to_de_records", Context.MODE_PRIVATE);
            boolean needMove = !defaultSharedPreferences.getBoolean(preferenceName, false);
            boolean moved = deviceContext.moveSharedPreferencesFrom(context, preferenceName);
            // The non-short-circuit & means the move is attempted on every construction; the
            // record flag is set only when the move reports success and no record existed yet.
            if (moved & needMove) {
                SharedPreferences.Editor editor = defaultSharedPreferences.edit();
                editor.putBoolean(preferenceName, true);
                editor.apply();
            }
            preferences = deviceContext.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
        } else {
            preferences = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
        }
    }

    public boolean remove(String key) {
        if (this.preferences == null) {
            return false;
        }
        SharedPreferences.Editor sharedEditor = this.preferences.edit();
        if (sharedEditor == null) {
            return false;
        }
        // commit writes synchronously and returns whether the write succeeded, unlike the apply
        // used for the record above.
        return sharedEditor.remove(key).commit();
    }

    public boolean putString(String key, String value) {
        if (this.preferences == null) {
            return false;
        }
        SharedPreferences.Editor sharedEditor = this.preferences.edit();
        if (sharedEditor == null) {
            return false;
        }
        return sharedEditor.putString(key, value).commit();
    }
}
