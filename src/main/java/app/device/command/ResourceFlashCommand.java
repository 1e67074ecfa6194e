package app.device.command;

import e9.ResponseCommand;

/**
 * 通知设备准备接收资源文件（1 字体、2 图片），回复第 2 字节 0 可发送、2 存储空间不足、3 电量低。
 * No file gives this command's code; 0x18 is one PacketTypeRegistry already reads as a control reply.
 */
public class ResourceFlashCommand extends ResponseCommand<Integer> {
    public ResourceFlashCommand(int type) {
        super((byte) 0x18);
        setCmdDetail(type == 1 ? "准备发送字体资源" : "准备发送图片资源");
        setData(new byte[]{(byte) type});
    }

    @Override
    public Integer parse(byte[] data) {
        return (int) data[1];
    }
}
