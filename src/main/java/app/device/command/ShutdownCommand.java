/*
 * Sends code 0x08 with no payload and parses no reply.
 */
package app.device.command;

import e9.Command;

/**
 * 关机：设备收到后关机（随即断开连接），无需回复
 */
public class ShutdownCommand extends Command {
    public ShutdownCommand() {
        super((byte) 0x08);
        setCmdDetail("关机");
    }
}
