/*
 * Data holder for one tag entry with a payload, timestamp, type and level; fields that are never
 * set read as type 1, level 0, timestamp 0 and payload null.
 */
package push;

/**
 * 当前TAG内容返回类
 */
public class PushMessage {
    public long timestamp;

    public String payload;

    public int type = 1;

    public int level = 0;

    public String getPayload() {
        return payload;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getLevel() {
        return level;
    }

    public int getType() {
        return type;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setType(int type) {
        this.type = type;
    }


}
