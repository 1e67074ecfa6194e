package app.device.command;

import app.util.ByteUtils;

import e9.Command;

/**
 * 同步设备状态，数据为上次同步的秒级时间（大端 4 字节），设备回复第 2 字节为 1 表示已打开特征
 */
public class SyncDeviceStatusCommand extends Command {
    public SyncDeviceStatusCommand(long lastSyncMillis) {
        super((byte) 0x04);
        setCmdDetail("同步设备状态");
        setData(ByteUtils.intToBytes((int) (lastSyncMillis / 1000)));
    }
}
