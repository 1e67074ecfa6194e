package app.device.command;

import app.util.ByteUtils;

import e9.ResponseCommand;

/**
 * 通知设备开始更新图片：图片类型（1 壁纸）、宽、高（各为大端 2 字节），回复第 2 字节 1 表示设备已创建图片。
 * No file gives this command's code; 0x16 is one PacketTypeRegistry already reads as a control reply.
 */
public class CmdStartUpdatePicture extends ResponseCommand<Boolean> {
    public CmdStartUpdatePicture(int type, int width, int height) {
        super((byte) 0x16);
        setCmdDetail("开始更新图片");
        byte[] size = ByteUtils.intToBytes((width << 16) | (height & 0xFFFF));
        setData(new byte[]{(byte) type, size[0], size[1], size[2], size[3]});
    }

    @Override
    public Boolean parse(byte[] data) {
        return data[1] == 0x01;
    }
}
