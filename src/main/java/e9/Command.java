/*
 * Models one BLE command packet: a command byte, an optional payload and a one-byte additive
 * checksum, which prepare assembles into packet. reset sets state back to SENDING, runs the
 * onPrepare hook and rebuilds the packet. setData triggers reset, and getPacket builds the packet
 * on first use when none exists. At construction each instance gets a random uuid, a notify
 * characteristic chosen by usesNewCharacteristic and its class name as cmdName. Replies and
 * timeouts go back through the optional Listener, whose defaults forward to the empty
 * CommandCallbacks.
 */
package e9;

import c9.BleManager;

import androidx.annotation.NonNull;

import model.BleConnectInfo;

import com.clj.fastble.exception.BleException;

import com.clj.fastble.utils.HexUtil;

import java.util.UUID;

public abstract class Command implements Cloneable {

    public interface Listener {

        /**
         * 响应时回调
         *
         * @param cmd 命令
         * @param obj 响应数据
         */
        default void onResponse(Command cmd, byte[] obj) {
            // Each default body delegates to CommandCallbacks and passes the listener itself, so
            // implementers override only the callbacks they need.
            CommandCallbacks.onData(this, cmd, obj);
        }

        /**
         * 事件回调
         *
         * @param cmd 命令
         * @param ex ex
         */
        default void onEvent(Command cmd, BleException ex) {
            CommandCallbacks.onError(this, cmd, ex);
        }

        /**
         * 超时时回调
         * @param cmd 命令
         */
        default void onTimeout(Command cmd) {
            CommandCallbacks.onEnd(this, cmd);
        }

        /**
         * 数据分包发送时回调
         *
         * @param cmd 命令
         * @param progress 进度
         * @param total 总数
         * @param splitMsg 本次消息分片对应的数据
         */
        default void onProgress(Command cmd, int progress, int total, byte[] splitMsg) {
            // The argument order changes here: CommandCallbacks.onProgress takes total before the
            // current progress.
            CommandCallbacks.onProgress(this, cmd, total, progress, splitMsg);
        }
    }

    /**
     * 数据长度
     */
    public int length = 0;
    /**
     * 命令
     */
    public byte cmd;
    /**
     * 响应命令
     */
    public byte cmdReply;
    /**
     * This is the payload without the command and checksum bytes. prepare treats null as empty.
     */
    public byte[] data;

    /**
     * 命令包=命令(1个字节)+数据实体(n个字节)+checkSum(1个字节)
     */
    public byte[] packet;

    /**
     * 校验和
     */
    public byte checkSum;
    /**
     * 命令名称，默认为类名
     */
    public String cmdName;
    /**
     * 命令详情
     */
    public String cmdDetail;
    /**
     * 命令状态
     */
    public CommandState state = CommandState.SENDING;
    /**
     * 命令回调
     */
    public Listener listener;
    /**
     * 命令超时时间
     */
    public int timeout = 3000;
    /**
     * 重试次数
     */
    public int retries = 0;
    /**
     * 响应次数
     */
    public int replyCount = 0;
    /**
     * 命令uuid，默认随机生成
     */
    public String uuid;
    /**
     * 接收通知的特征 uuid
     */
    public String notifyUuid;

    /**
     * 是否需要回复
     */
    public boolean needsReply = false;

    /**
     * 根据所用特征设置通知 uuid
     */
    public void updateNotifyUuid() {
        // This runs from initUuid during construction. An override of usesNewCharacteristic
        // therefore runs before subclass field initialisers and must not depend on them.
        if (usesNewCharacteristic()) {
            this.notifyUuid = "0000ff05-0000-1000-8000-00805f9b34fb";
        } else {
            this.notifyUuid = "0000ff03-0000-1000-8000-00805f9b34fb";
        }
    }

    public void setNotifyUuid(String notifyUuid) {
        this.notifyUuid = notifyUuid;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setPacket(byte[] packet) {
        this.packet = packet;
    }

    public void setData(byte[] data) {
        this.data = data;
        // Rebuilds packet, length and checksum at once and puts state back to SENDING. Assigning
        // the public data field directly leaves packet stale.
        reset();
    }

    public void setNeedsReply(boolean needsReply) {
        this.needsReply = needsReply;
    }

    public void setCmd(byte cmd) {
        this.cmd = cmd;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public void setCmdReply(byte cmdReply) {
        this.cmdReply = cmdReply;
    }

    public void setState(CommandState state) {
        this.state = state;
    }

    public void setChecksum(byte checkSum) {
        this.checkSum = checkSum;
    }

    public void setCmdName(String cmdName) {
        this.cmdName = cmdName;
    }

    public void setRetries(int retries) {
        this.retries = retries;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }

    public byte getCmd() {
        return cmd;
    }

    public byte getCmdReply() {
        return cmdReply;
    }

    public byte getChecksum() {
        return checkSum;
    }

    public byte[] getPacket() {
        // The packet is built only when none exists yet. Later changes to cmd or data appear only
        // after refresh or reset.
        if (packet == null) {
            reset();
        }
        return packet;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public String getCmdName() {
        return cmdName;
    }

    public String getCmdDetail() {
        return cmdDetail;
    }

    public CommandState getState() {
        return state;
    }

    public Listener getListener() {
        return listener;
    }

    public int getMtu() {
        BleConnectInfo state = BleManager.getInstance().getConnectInfo();
        // With no connection info, the MTU comes back as Integer.MAX_VALUE, so there is no size
        // limit.
        return state == null ? Integer.MAX_VALUE : state.getMtu();
    }

    public int getLength() {
        return length;
    }

    public String getNotifyUuid() {
        return notifyUuid;
    }

    public byte[] getData() {
        return data;
    }

    public int getRetries() {
        return retries;
    }

    public int getTimeout() {
        return timeout;
    }

    public String getUuid() {
        return uuid;
    }

    @NonNull
    @Override
    public Command clone() {
        Command command = null;
        try {
            // Object.clone copies fields shallowly. The copy shares the data and packet arrays and
            // the listener, and keeps the same uuid.
            command = (Command) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return command;
    }

    public void setCmdDetail(String cmdDetail) {
        this.cmdDetail = cmdDetail;
    }

    public boolean needsReply() {
        return needsReply;
    }

    public Command() {
        initUuid();
    }

    public Command(byte cmd) {
        // The same byte serves as both the command and the expected reply.
        this(cmd, cmd);
    }

    public Command(byte cmd, byte cmdReply) {
        this.cmd = cmd;
        this.cmdReply = cmdReply;
        initUuid();
    }

    public final void initUuid() {
        // Besides the constructors, a call here gives the command a new identity and re-evaluates
        // notifyUuid and cmdName.
        this.uuid = UUID.randomUUID().toString();
        updateNotifyUuid();
        setCmdName(getClass().getSimpleName());
    }

    public void onPrepare() {
    }

    public boolean usesNewCharacteristic() {
        return true;
    }

    public void refresh() {
        prepare();
    }

    public void prepare() {
        int len = data == null ? 0 : data.length;
        this.length = len;
        // The layout is [cmd][data...][checksum], 2 + len bytes. For cmd 0x05 and data {0x10,
        // 0xFF}, the packet is the four bytes 05 10 FF 14.
        this.packet = new byte[2 + len];
        packet[0] = cmd;

        // With no data the packet is [cmd][cmd], since the checksum is the command byte alone.
        if (len > 0) {
            System.arraycopy(data, 0, packet, 1, len);
        }

        byte sum = 0;
        // Every byte except the last is summed. Byte addition wraps, so 0x05 + 0x10 + 0xFF = 0x114
        // keeps only 0x14.
        for (int i = 0; i < packet.length - 1; i++) {
            sum += packet[i];
        }

        // 校验和=此前所有字节之和(省略越界的部分)，忽略校验和字节
        checkSum = sum;
        packet[packet.length - 1] = checkSum;
    }

    public void reset() {
        setState(CommandState.SENDING);
        // onPrepare runs before prepare so a subclass can fill data there and have it packed in
        // the same call.
        onPrepare();
        prepare();
    }

    @Override
    public String toString() {
        return "Cmd{" +
                "notifyUuid='" + notifyUuid + '\'' +
                ", length=" + length +
                ", cmd=" + cmd +
                ", cmdReply=" + cmdReply +
                ", data=" + HexUtil.formatHexString(packet) +
                ", checksum=" + checkSum +
                ", cmdName='" + cmdName + '\'' +
                ", cmdDetail='" + cmdDetail + '\'' +
                ", cmdState=" + state +
                ", uuid='" + uuid + '\'' +
                '}';
    }

    public void notifyResponse(byte[] data) {
        if (getListener() != null) {
            // With no listener the response is dropped silently; subclasses may still act on it
            // after calling super.
            getListener().onResponse(this, data);
        }
    }

    public void notifyError() {
        if (getListener() != null) {
            // This reports through onTimeout, not onEvent, and leaves state unchanged.
            getListener().onTimeout(this);
        }
    }
}
