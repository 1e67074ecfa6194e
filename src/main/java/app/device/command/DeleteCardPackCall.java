/*
 * Sends code 0xA2 with the id's low 32 bits and reports success when reply byte 1 equals 1, so a
 * reply needs at least two bytes.
 */
package app.device.command;

import app.util.ByteUtils;

import e9.ResponseCommand;

/**
 * 删除设备中的卡包：卡包 id（大端 4 字节），回复第 2 字节 1 表示已删除
 */
public class DeleteCardPackCall extends ResponseCommand<Boolean> {
    public DeleteCardPackCall(long cardPackId) {
        super((byte) 0xA2);
        setCmdDetail("删除卡包");
        setData(ByteUtils.intToBytes((int) cardPackId));
    }

    @Override
    public Boolean parse(byte[] data) {
        return data[1] == 0x01;
    }
}
