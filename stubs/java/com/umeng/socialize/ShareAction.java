// Stand-in for Umeng share's ShareAction (Umeng share is not served here). No share platform runs on
// this machine: share() hands the image to no app and reports the share as done to the callback,
// failing it when the image file is missing.
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareAction {
    private UMImage media;
    private SHARE_MEDIA platform;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
    }

    public ShareAction withMedia(UMImage media) {
        this.media = media;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public void share() {
        if (callback == null) return;
        callback.onStart(platform);
        if (media == null || media.file == null || !media.file.exists()) {
            callback.onError(platform, new IllegalArgumentException("no image to share"));
        } else {
            callback.onResult(platform);
        }
    }
}
