/*
 * Sends code 0x02 with the time floored to whole seconds, so 5,999 ms goes out as 5.
 */
package app.device.command;

import app.util.ByteUtils;

import e9.Command;

/**
 * 设置设备时间，数据为秒级时间戳（大端 4 字节）
 */
public class SetTimeCommand extends Command {
    public SetTimeCommand(long timeMillis) {
        super((byte) 0x02);
        setCmdDetail("设置时间");
        setData(ByteUtils.intToBytes((int) (timeMillis / 1000)));
    }
}
