package e9;

/**
 * 命令状态
 */
public enum CommandState {
    /**
     * 发送中
     */
    SENDING,
    /**
     * 发送成功
     */
    SUCCESSFUL,
    /**
     * 发送失败
     */
    ERROR,
    /**
     * 发送超时
     */
    TIMEOUT
}
