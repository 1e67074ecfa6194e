/*
 * Turns raw debug bytes into a command. A one-byte array gives empty data, and an empty array
 * fails at bytes[0].
 */
package commands;

import e9.Command;

import java.util.Arrays;

/**
 * 调试用命令：输入的字节第一个为命令字，其余为数据，校验和照常附加
 */
public class CustomCommand extends Command {
    public CustomCommand(byte[] bytes) {
        super(bytes[0]);
        setCmdDetail("自定义命令");
        setData(Arrays.copyOfRange(bytes, 1, bytes.length));
    }
}
