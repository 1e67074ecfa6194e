/*
 * Handles control replies through one shared instance created by the holder class on first use.
 * handle() needs at least two payload bytes and dispatches on the first: 0x07 is an unbind reply,
 * and 0xD2 passes the second byte on as a sub-command.
 */
package ble.protocol;

import app.event.OtaController;

import log.BleLogger;

public class ControlResponse extends BleResponse{

    public static final String TAG = "b";
    public static final class ControlResponseHolder{
        public static final ControlResponse INSTANCE = new ControlResponse();

        public static ControlResponse getInstance(){
            return INSTANCE;
        }

    }

    public static ControlResponse getInstance(){
        return ControlResponseHolder.getInstance();
    }

    public void  handle(){
        if (payload == null||payload.length < 2){
            return;
        }
        byte command = payload[0];

        // Java bytes are signed, so the cast is needed for 0xD2: the payload byte reads as -46,
        // and the plain literal 210 would never match.
        if (command == (byte) 0x07) {
            onUnbindReply();
        }
        else if (command == (byte) 0xd2) {
            // The signed byte widens to int, so sub-command 0x02 arrives as 2 and matches the case
            // below.
            handleSubCommand(payload[1]);
        }
    }

    public final void handleSubCommand(int subCmd){
        switch (subCmd){
            case 0x02:
                /*升级的界面解绑*/
                OtaController.getInstance().release();
                break;
        }
    }

    public final void onUnbindReply(){
        // Beyond the two bytes handle() requires, the unbind reply is only logged when it is
        // exactly three bytes long.
        if (payload.length != 3){
            return;
        }
        BleLogger.info(TAG,"解绑设备回复");
    }
}
