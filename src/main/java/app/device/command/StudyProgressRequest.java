/*
 * Sends code 0x14 with a 5-byte payload: the id in bytes 0-3 and the state in byte 4.
 */
package app.device.command;

import app.util.ByteUtils;

import e9.ResponseCommand;

/**
 * 请求设备发送卡包的学习进度：卡包 id（大端 4 字节）与状态，回复第 2 字节 1 表示设备开始发送
 */
public class StudyProgressRequest extends ResponseCommand<Boolean> {
    public StudyProgressRequest(long cardPackId, int state) {
        super((byte) 0x14);
        setCmdDetail("请求学习进度");
        byte[] data = new byte[5];
        System.arraycopy(ByteUtils.intToBytes((int) cardPackId), 0, data, 0, 4);
        // Only the state's low 8 bits are sent, so 257 goes out as 1.
        data[4] = (byte) state;
        setData(data);
    }

    @Override
    public Boolean parse(byte[] data) {
        return data[1] == 0x01;
    }
}
