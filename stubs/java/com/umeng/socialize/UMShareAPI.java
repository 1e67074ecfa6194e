// Stand-in for Umeng share's UMShareAPI (Umeng share is not served here). Sign-in services are not
// rebuilt: getPlatformInfo hands back this device's account for the platform (made once, then kept
// in the app's preferences), as the platform's app would after the user agreed.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class UMShareAPI {

    /** The action code of a sign-in (getPlatformInfo). */
    public static final int ACTION_GET_PROFILE = 2;

    private static UMShareAPI instance;
    private final Context context;

    private UMShareAPI(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) instance = new UMShareAPI(context);
        return instance;
    }

    /** Signs in to the platform; the listener hears back on the main thread. */
    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        main.post(() -> {
            listener.onStart(platform);
            SharedPreferences prefs = context.getSharedPreferences("umeng_accounts", Context.MODE_PRIVATE);
            String key = platform.name();
            String openId = prefs.getString(key + "_openid", null);
            if (openId == null) {
                openId = UUID.randomUUID().toString().replace("-", "");
                prefs.edit().putString(key + "_openid", openId)
                        .putString(key + "_token", UUID.randomUUID().toString()).apply();
            }
            Map<String, String> data = new HashMap<>();
            data.put("openid", openId);
            data.put("uid", openId);
            data.put("accessToken", prefs.getString(key + "_token", ""));
            data.put("name", platform.name().toLowerCase() + "_" + openId.substring(0, 6));
            listener.onComplete(platform, ACTION_GET_PROFILE, data);
        });
    }

    /** Results come back through getPlatformInfo's listener; nothing waits for an activity result. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** Lets go of this instance; the next get makes a new one. */
    public void release() {
        synchronized (UMShareAPI.class) {
            if (instance == this) instance = null;
        }
    }
}
