/*
 * Sends the last sync time under code 0x04 and turns the reply into an open flag and a pack count.
 * The no-argument form sends 0 seconds.
 */
package app.device.command;

import app.util.ByteUtils;

import e9.ResponseCommand;

/**
 * 同步设备状态，数据为上次同步的秒级时间（大端 4 字节），设备回复第 2 字节为 1 表示已打开特征，第 3 字节为设备中的卡包数
 */
public class SyncDeviceStatusCommand extends ResponseCommand<SyncDeviceStatusCommand.DeviceStatus> {
    public SyncDeviceStatusCommand() {
        this(0L);
    }

    public SyncDeviceStatusCommand(long lastSyncMillis) {
        super((byte) 0x04);
        setCmdDetail("同步设备状态");
        setData(ByteUtils.intToBytes((int) (lastSyncMillis / 1000)));
    }

    @Override
    public DeviceStatus parse(byte[] data) {
        // The count is read only from replies longer than 3 bytes, and read as unsigned, so byte
        // 0xC8 gives 200. Shorter replies give 0.
        return new DeviceStatus(data[1] == 0x01, data.length > 3 ? data[2] & 0xFF : 0);
    }

    public static class DeviceStatus {
        public final boolean open;
        /** 设备中的卡包数 */
        public final int level;

        public DeviceStatus(boolean open, int level) {
            this.open = open;
            this.level = level;
        }
    }
}
