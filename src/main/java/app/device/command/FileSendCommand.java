package app.device.command;

import e9.ResponseCommand;

/**
 * 通知设备准备固件升级，回复第 2 字节 0 可开始、1 升级失败、2 电量低。
 * No file gives this command's code; 0x17 is one PacketTypeRegistry already reads as a control reply.
 */
public class FileSendCommand extends ResponseCommand<Integer> {
    public FileSendCommand() {
        super((byte) 0x17);
        setCmdDetail("准备固件升级");
        setData(new byte[]{0x01});
    }

    @Override
    public Integer parse(byte[] data) {
        return (int) data[1];
    }
}
