package app.device.command;

import e9.Command;

/**
 * 解绑设备：设备收到后清除绑定并断开连接，回复码 0x07 由 ControlResponse 记录
 */
public class UnbindDeviceCommand extends Command {
    public UnbindDeviceCommand() {
        super((byte) 0x07);
        setCmdDetail("解绑设备");
    }
}
