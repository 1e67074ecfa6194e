/*
 * Announces under code 0x15 how many progress records follow, in a 9-byte payload.
 */
package app.device.command;

import app.util.ByteUtils;

import e9.ResponseCommand;

/**
 * 通知设备接收学习进度：卡包 id、状态与进度条数，回复第 2 字节 1 表示可以发送
 */
public class StudyProgressSendRequest extends ResponseCommand<Boolean> {
    public StudyProgressSendRequest(long cardPackId, int state, int studyListCount) {
        super((byte) 0x15);
        setCmdDetail("发送学习进度");
        byte[] data = new byte[9];
        System.arraycopy(ByteUtils.intToBytes((int) cardPackId), 0, data, 0, 4);
        // The state takes one byte at offset 4, so the count starts at offset 5. A state of 256 is
        // sent as 0.
        data[4] = (byte) state;
        System.arraycopy(ByteUtils.intToBytes(studyListCount), 0, data, 5, 4);
        setData(data);
    }

    @Override
    public Boolean parse(byte[] data) {
        return data[1] == 0x01;
    }
}
