/*
 * Mutable message object: the sync side fills it through its setters or the error factory, and the
 * page reads type first to know which of message, state and progress apply.
 */
package sync;

/**
 * 卡包同步过程中发给页面的一条消息。type：1 阶段提示，2 进度开始（progress 为总量），3 进度更新（state 为当前值），
 * 4 同步成功，5 同步失败。
 */
public class SyncMessage {
    private int type;
    /**
     * Starts empty, and setMessage turns null into empty, so getMessage never returns null.
     */
    private String message = "";
    private int state;
    private int progress;

    /**
     * Builds a failure message of type 5 with state and progress left at 0.
     */
    public static SyncMessage error(String message) {
        SyncMessage syncMessage = new SyncMessage();
        syncMessage.setType(5);
        syncMessage.setMessage(message);
        return syncMessage;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message == null ? "" : message;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
