/*
 * Decodes a device-info reply into a BleConnectInfo. It saves the firmware version to preferences,
 * stores the info in BleConnectManager, which DeviceSyncResponse checks before skipping this
 * query, and posts the info to listeners. Any payload whose length is not exactly 10 is ignored.
 */
package ble.protocol;

import com.cyvoro.miaocard.ble.manager.BleConnectManager;
import com.cyvoro.miaocard.ble.manager.ListenerManager;

import model.BleConnectInfo;

import prefs.AppPrefs;

import log.BleLogger;

import com.clj.fastble.utils.HexUtil;

import java.util.Locale;

public class DeviceInfoResponse extends BleResponse {

    public static final String TAG = "d";

    public void handle(){
        BleLogger.debug(TAG,"查询设备信息响应通知");
        // Layout: byte 0 is the type, bytes 1–6 the MAC, bytes 7–8 a big-endian version, and byte
        // 9 the connect status.
        if (payload == null || payload.length != 10){
            return;
        }

        byte type = payload[0];

        byte[] addressByte = new byte[6];
        System.arraycopy(payload, 1, addressByte,0,6);
        String macAddress = HexUtil.formatHexString(addressByte,true);

        // Masking with 0xFF stops sign extension. For bytes 0x01 and 0x2C the version is 0x012C =
        // 300; without the mask, 0x80 would read as -128.
        int versionCode = ((payload[7]& 0xff) << 8) | (payload[8] & 0xFF);
        byte connectStatus = payload[9];
        BleConnectInfo info = new BleConnectInfo();
        // The space-separated hex is upper-cased and its spaces become colons, so "aa bb cc dd ee
        // ff" becomes "AA:BB:CC:DD:EE:FF".
        info.setMac(macAddress.toUpperCase(Locale.ROOT).replaceAll(" ",":"));
        info.setType(type);
        info.setVersion(versionCode);
        info.setStatus(connectStatus);

        AppPrefs.getInstance().saveVersion(versionCode);

        BleConnectManager.getInstance().setDataCallback(info);
        ListenerManager.getInstance().postResponse(info);

        BleLogger.info(TAG,"设备信息：" + info.toString());
    }

    /**
     * 将字节数组原地反转
     */
    public final void reverse(byte[] bytes){

        // Swaps ends toward the middle, so a 6-byte array swaps 0↔5, 1↔4 and 2↔3. Arrays of length
        // 0 or 1 give count 0 and return at once.
        int count = bytes.length / 2;
        if (count <= 0){
            return;
        }

        int j = bytes.length -1;

        for (int i = 0;i < count;i++,j--){
            byte temp = bytes[i];
            bytes[i] = bytes[j];
            bytes[j] = temp;
        }
    }
}
