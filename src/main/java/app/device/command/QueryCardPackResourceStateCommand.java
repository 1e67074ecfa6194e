/*
 * Queries under code 0xB2 whether the device holds a card pack's resource index, and which image
 * index it stored last.
 */
package app.device.command;

import app.util.ByteUtils;

import e9.ResponseCommand;

/**
 * 查询设备中卡包图片资源的状态：卡包 id（大端 4 字节）；回复第 2 字节 1 表示已有资源索引，其后为最后一张图片的下标（大端 4 字节）
 */
public class QueryCardPackResourceStateCommand extends ResponseCommand<QueryCardPackResourceStateCommand.Result> {
    public QueryCardPackResourceStateCommand(long cardPackId) {
        super((byte) 0xB2);
        setCmdDetail("查询卡包资源状态");
        setData(ByteUtils.intToBytes((int) cardPackId));
    }

    @Override
    public Result parse(byte[] data) {
        // Replies under 7 bytes, or with byte 1 not equal to 1, give (false, 0). Because lastIndex
        // is then 0, check hasIndex first to tell this apart from a real index 0.
        if (data.length < 7 || data[1] != 0x01) return new Result(false, 0);
        return new Result(true, ByteUtils.bytesToInt(new byte[]{data[2], data[3], data[4], data[5]}));
    }

    public static class Result {
        private final boolean hasIndex;
        private final int lastIndex;

        public Result(boolean hasIndex, int lastIndex) {
            this.hasIndex = hasIndex;
            this.lastIndex = lastIndex;
        }

        public boolean hasIndex() {
            return hasIndex;
        }

        public int lastIndex() {
            return lastIndex;
        }
    }
}
