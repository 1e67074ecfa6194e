/*
 * Asks the device about one card pack (code 0xA1, payload the id's low 32 bits). The reply is
 * decoded into validity, a count and a version.
 */
package app.device.command;

import app.util.ByteUtils;

import e9.ResponseCommand;

/**
 * 查询设备中卡包的信息：卡包 id（大端 4 字节）；回复依次为是否有效（1 字节）、学习状态条数（大端 4 字节）、卡包版本（大端 4 字节）
 */
public class CmdQueryCardPackInfo extends ResponseCommand<CmdQueryCardPackInfo.Result> {
    public CmdQueryCardPackInfo(long cardPackId) {
        super((byte) 0xA1);
        setCmdDetail("查询卡包信息");
        setData(ByteUtils.intToBytes((int) cardPackId));
    }

    @Override
    public Result parse(byte[] data) {
        // Replies shorter than 11 bytes become an invalid result with zero count and version
        // instead of throwing. Otherwise byte 1 equal to 1 gives validity, bytes 2-5 the count and
        // 6-9 the version.
        if (data.length < 11) return new Result(false, 0, 0);
        byte[] count = {data[2], data[3], data[4], data[5]};
        byte[] version = {data[6], data[7], data[8], data[9]};
        return new Result(data[1] == 0x01, ByteUtils.bytesToInt(count), ByteUtils.bytesToInt(version));
    }

    public static class Result {
        private final boolean valid;
        private final int count;
        private final int version;

        public Result(boolean valid, int count, int version) {
            this.valid = valid;
            this.count = count;
            this.version = version;
        }

        public boolean isValid() {
            return valid;
        }

        public int count() {
            return count;
        }

        public int version() {
            return version;
        }
    }
}
