package ble.protocol;

/**
 * 未知命令
 *
 */
public class UnknownResponse extends BleResponse{
    @Override
    public void handle() {
        // Payloads shorter than two bytes are ignored before bytes 0 and 1 are read.
        if (payload == null||payload.length < 2){
            return;
        }
        byte attidType = payload[0];
        byte result = payload[1];
    }
}
