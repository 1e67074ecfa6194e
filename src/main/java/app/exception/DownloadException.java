package app.exception;

/**
 * 更新过程的错误，code 为错误码：
 * 2000 检查请求失败，2001 非 WiFi 不检查，2003 正在检查或下载，2004 没有新版本，2005 返回内容为空，
 * 2006 解析出错，2007 已忽略的版本，3000 无法弹出提示，4000 下载失败，4001 没有存储权限，5000 安装失败
 */
public class DownloadException extends Exception {
    private final int code;

    public DownloadException(int code) {
        this(code, null);
    }

    public DownloadException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        return "DownloadException{code=" + code + ", message=" + getMessage() + "}";
    }
}
