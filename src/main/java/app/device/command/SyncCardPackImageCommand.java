package app.device.command;

import app.util.ByteUtils;

import e9.ResponseCommand;

/**
 * 通知设备准备接收卡包的图片资源文件：卡包 id 与包数（各为大端 4 字节），回复第 2 字节 0 失败、1 可发送、2 存储空间不足
 */
public class SyncCardPackImageCommand extends ResponseCommand<Integer> {
    public SyncCardPackImageCommand(long cardPackId, int packCount) {
        super((byte) 0xCC);
        setCmdDetail("准备发送卡包图片资源");
        byte[] data = new byte[8];
        System.arraycopy(ByteUtils.intToBytes((int) cardPackId), 0, data, 0, 4);
        System.arraycopy(ByteUtils.intToBytes(packCount), 0, data, 4, 4);
        setData(data);
    }

    @Override
    public Integer parse(byte[] data) {
        return (int) data[1];
    }
}
