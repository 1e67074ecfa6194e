package app.device.command;

/**
 * 通知设备准备接收卡包的图片资源文件：卡包 id 与包数（各为大端 4 字节），回复第 2 字节 0 失败、1 可发送、2 存储空间不足
 */
public class SyncCardPackImageCommand extends CardPackFileRequest {
    public SyncCardPackImageCommand(long cardPackId, int packCount) {
        super((byte) 0xCC, "准备发送卡包图片资源", cardPackId, packCount);
    }
}
