/*
 * Extends Command for commands that expect a reply. Every constructor sets needsReply, and
 * notifyResponse informs the listener first, then passes matching replies through parse to the
 * ResultCallback.
 */
package e9;

import callback.ResultCallback;

/**
 * 预期设备会返回数据的命令，设备响应返回读取结果进行解析
 */
public abstract class ResponseCommand<T> extends Command {

    public ResultCallback<T> parser;

    public ResultCallback<T> getParser() {
        return parser;
    }

    public void setParser(ResultCallback<T> parser) {
        this.parser = parser;
    }

    @Override
    public void notifyResponse(byte[] data) {
        super.notifyResponse(data);
        // Frames shorter than 2 bytes, or whose first byte is not cmdReply, reach the listener but
        // never the parser.
        if (getParser() != null && data.length >= 2) {
            // 处理结果
            if (data[0] != getCmdReply()) return;
            getParser().onResult(parse(data));
        }
    }

    /**
     * Receives the whole reply, with the reply byte still at data[0].
     */
    public abstract T parse(byte[] data);

    public ResponseCommand(byte cmd) {
        super(cmd);
        // Each constructor sets this, so every instance reports needsReply true unless
        // setNeedsReply changes it later.
        setNeedsReply(true);
    }

    public ResponseCommand(byte cmd, byte reply) {
        super(cmd, reply);
        setNeedsReply(true);
    }

    public ResponseCommand() {
        setNeedsReply(true);
    }
}
