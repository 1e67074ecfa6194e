/*
 * Sends code 0x03 with no payload; as a plain Command, it parses no reply itself.
 */
package app.device.command;

import e9.Command;

/**
 * 查询设备信息，设备以 0x03 通知回复（类型、mac、版本、连接状态）
 */
public class QueryDeviceInfoCommand extends Command {
    public QueryDeviceInfoCommand() {
        super((byte) 0x03);
        setCmdDetail("查询设备信息");
    }
}
