package app.device.command;

import app.util.ByteUtils;

import e9.ResponseCommand;

/**
 * 通知设备准备接收卡包文件：卡包 id 与包数（各为大端 4 字节），回复第 2 字节 0 可发送、1 存储空间不足
 */
public class CardPackFileRequest extends ResponseCommand<Integer> {
    public CardPackFileRequest(long cardPackId, int packCount) {
        this((byte) 0x10, "准备发送卡包文件", cardPackId, packCount);
    }

    /** The same request for another file of the pack, under its own command code. */
    protected CardPackFileRequest(byte code, String detail, long cardPackId, int packCount) {
        super(code);
        setCmdDetail(detail);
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
