/*
 * Asks under code 0x11 whether a card pack exists, sending its id followed by its name.
 */
package app.device.command;

import java.nio.charset.StandardCharsets;

import app.util.ByteUtils;

import e9.ResponseCommand;

/**
 * 查询设备中是否已有卡包：卡包 id（大端 4 字节）与卡包名称（UTF-8），回复第 2 字节 1 表示已存在
 */
public class QueryCardPackExistCommand extends ResponseCommand<Boolean> {
    public QueryCardPackExistCommand(long cardPackId, String cardPackName) {
        super((byte) 0x11);
        setCmdDetail("查询卡包是否存在");
        setData(idAndName(cardPackId, cardPackName));
    }

    /**
     * Also used by SyncBookTitleCommand. The result is four id bytes and then the UTF-8 name, so a
     * null name gives 4 bytes and "ab" gives 6. Only the id's low 32 bits are kept.
     */
    static byte[] idAndName(long cardPackId, String name) {
        byte[] nameBytes = name == null ? new byte[0] : name.getBytes(StandardCharsets.UTF_8);
        byte[] data = new byte[4 + nameBytes.length];
        System.arraycopy(ByteUtils.intToBytes((int) cardPackId), 0, data, 0, 4);
        System.arraycopy(nameBytes, 0, data, 4, nameBytes.length);
        return data;
    }

    @Override
    public Boolean parse(byte[] data) {
        return data[1] == 0x01;
    }
}
