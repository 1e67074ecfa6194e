/*
 * Holds the empty default targets of Command.Listener's callbacks. Each method ignores its
 * arguments, so a listener that overrides nothing reacts to no event.
 */
package e9;

import com.clj.fastble.exception.BleException;

/**
 *  {@link Command.Listener} 各回调的空实现
 */
public final class CommandCallbacks {

    public static void onError(Command.Listener l, Command cmd, BleException e) {
    }

    public static void onEnd(Command.Listener l, Command cmd) {
    }

    /**
     * Here total comes before current, the reverse of the parameter order in Listener.onProgress.
     */
    public static void onProgress(Command.Listener l, Command cmd, int total, int current, byte[] payload) {
    }

    public static void onData(Command.Listener l, Command cmd, byte[] payload) {
    }
}
