/*
 * Sends a card pack's study plan under code 0x06 as five 4-byte values. The device accepted it
 * when reply byte 1 is 1.
 */
package app.device.command;

import app.util.ByteUtils;

import e9.ResponseCommand;

/**
 * 同步卡包学习计划：卡包 id、版本、卡片总数、每次学习卡片数、当前学习位置（各为大端 4 字节），回复第 2 字节 1 表示设备已接受
 */
public class StudyTaskCommand extends ResponseCommand<Boolean> {
    public StudyTaskCommand(long cardPackId, int version, int cardNum, int dayCardNum, int studyingIndex) {
        super((byte) 0x06);
        setCmdDetail("同步学习计划");
        // This array order is the wire order: value i fills bytes i*4 to i*4+3. That makes 20
        // bytes, with studyingIndex at bytes 16-19.
        int[] values = {(int) cardPackId, version, cardNum, dayCardNum, studyingIndex};
        byte[] data = new byte[values.length * 4];
        for (int i = 0; i < values.length; i++) {
            System.arraycopy(ByteUtils.intToBytes(values[i]), 0, data, i * 4, 4);
        }
        setData(data);
    }

    @Override
    public Boolean parse(byte[] data) {
        return data[1] == 0x01;
    }
}
