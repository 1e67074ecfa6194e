/*
 * Sends a card pack's name under code 0x05, using the same id-and-name payload as the existence
 * query.
 */
package app.device.command;

import e9.ResponseCommand;

/**
 * 同步卡包名称到设备：卡包 id（大端 4 字节）与卡包名称（UTF-8），回复第 2 字节 1 表示设备已保存
 */
public class SyncBookTitleCommand extends ResponseCommand<Boolean> {
    /**
     * Keeps the caller's full long id, while the payload carries only its low 32 bits.
     */
    public final long bookId;

    public SyncBookTitleCommand(long cardPackId, String cardPackName) {
        super((byte) 0x05);
        this.bookId = cardPackId;
        setCmdDetail("同步卡包名称");
        setData(QueryCardPackExistCommand.idAndName(cardPackId, cardPackName));
    }

    @Override
    public Boolean parse(byte[] data) {
        return data[1] == 0x01;
    }
}
