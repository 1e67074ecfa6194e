package app.device.command;

/**
 * 通知设备准备接收卡包的资源索引文件：卡包 id 与包数（各为大端 4 字节），回复第 2 字节 0 失败、1 可发送、2 存储空间不足
 */
public class SyncCardPackIndexCommand extends CardPackFileRequest {
    public SyncCardPackIndexCommand(long cardPackId, int packCount) {
        super((byte) 0xB3, "准备发送卡包资源索引", cardPackId, packCount);
    }
}
