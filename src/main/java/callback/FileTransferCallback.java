/*
 * Callbacks for receiving data in numbered packs. The packs are held in TreeMaps, so iterating
 * them follows pack-number order.
 */
package callback;

import java.util.TreeMap;

/**
 * 接收设备分包数据回调，包序号到数据
 */
public interface FileTransferCallback {
    void onProgress(int currentPack, int packCount, TreeMap<Integer, byte[]> packMap);

    void onData(TreeMap<Integer, byte[]> sortPackMap);

    void onError(Throwable throwable);

    void onComplete();
}
