/*
 * Writes OTA data in pieces of payloadSize bytes, sending each next piece only from the previous
 * piece's success callback, so writes do not overlap. A failure is passed on and ends the chain.
 * release() stops the chain before the next piece, and write() clears that flag.
 */
package app.event;

import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.cyvoro.miaocard.ble.manager.BleWriter;

import callback.SendCallback;

/**
 * OTA 数据写入：按负载大小分片，上一片写入成功后再写下一片，片序号从 1 开始回调
 */
public class OtaPacketWriter {
    private int payloadSize = 20;
    private boolean released;

    public void setPayloadSize(int payloadSize) {
        // Clamped to at least 1 so the piece count never divides by zero.
        this.payloadSize = Math.max(payloadSize, 1);
    }

    public void write(BleDevice device, String serviceUuid, String writeUuid, byte[] data, SendCallback callback) {
        released = false;
        writeFrom(device, serviceUuid, writeUuid, data, 0, callback);
    }

    private void writeFrom(BleDevice device, String serviceUuid, String writeUuid, byte[] data, int offset, SendCallback callback) {
        // Pieces are counted rounding up. For example, 50 bytes at size 20 give 3 pieces of 20, 20
        // and 10, reported as 1, 2 and 3 of 3.
        int total = (data.length + payloadSize - 1) / payloadSize;
        byte[] piece = new byte[Math.min(payloadSize, data.length - offset)];
        System.arraycopy(data, offset, piece, 0, piece.length);
        BleWriter.getInstance().sendDataToService(device, piece, "OTA", serviceUuid, writeUuid, new SendCallback() {
            @Override
            public void onSuccess(int current, int t, byte[] justWrite) {
                int next = offset + piece.length;
                callback.onSuccess(next / payloadSize + (next % payloadSize == 0 ? 0 : 1), total, justWrite);
                if (next < data.length && !released) {
                    writeFrom(device, serviceUuid, writeUuid, data, next, callback);
                }
            }

            @Override
            public void onFailure(BleException exception) {
                callback.onFailure(exception);
            }
        });
    }

    public void release() {
        released = true;
    }
}
