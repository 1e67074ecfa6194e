// Stand-in for the JieLi OTA SDK's upgrade callback (not served here).
package com.jieli.jl_bt_ota.interfaces;

import com.jieli.jl_bt_ota.model.OtaResult;

public interface OtaCallback {
    void onPrepare();

    void onProgress(int type, float progress);

    void onFinish();

    void onTimeout();

    void onResult(OtaResult result);

    void onFileStatus(String filePath, boolean isOld);
}
