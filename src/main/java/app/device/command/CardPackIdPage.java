/*
 * Builds the paged card pack id query (code 0xD1) from a start position and a count. The reply
 * becomes a success flag plus the ids it carries.
 */
package app.device.command;

import java.util.ArrayList;
import java.util.List;

import app.util.ByteUtils;

import e9.ResponseCommand;

/**
 * 分页读取设备中的卡包 id：起始位置与个数（各为大端 4 字节）；回复第 2 字节 1 表示成功，其后每 4 字节一个卡包 id
 */
public class CardPackIdPage extends ResponseCommand<CardPackIdPage.Result> {
    public CardPackIdPage(int start, int count) {
        super((byte) 0xD1);
        setCmdDetail("查询卡包列表");
        byte[] data = new byte[8];
        System.arraycopy(ByteUtils.intToBytes(start), 0, data, 0, 4);
        System.arraycopy(ByteUtils.intToBytes(count), 0, data, 4, 4);
        setData(data);
    }

    @Override
    public Result parse(byte[] data) {
        List<Long> ids = new ArrayList<>();
        // Ids are read four bytes at a time from index 2, while at least one byte follows the
        // group. For example, an 11-byte reply yields two ids, from bytes 2-5 and 6-9.
        for (int i = 2; i + 4 < data.length; i += 4) {
            ids.add((long) ByteUtils.bytesToInt(new byte[]{data[i], data[i + 1], data[i + 2], data[i + 3]}));
        }
        return new Result(data[1] == 0x01, ids);
    }

    public static class Result {
        private final boolean success;
        public final List<Long> ids;

        public Result(boolean success, List<Long> ids) {
            this.success = success;
            this.ids = ids;
        }

        public boolean isSuccess() {
            return success;
        }
    }
}
