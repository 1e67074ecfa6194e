/*
 * Runs BLE commands one at a time on the main looper: commands join a list, one becomes
 * currentCmd, and it is written through BleWriter. After the last packet is written, a command
 * that needs no reply is marked SUCCESSFUL at once. A command that needs a reply waits for
 * consumeReply to match its reply ID or for MSG_CMD_TIMEOUT to fire. Each way a command finishes
 * (success, reply, timeout or exhausted retries) calls advanceQueue, which drops currentCmd from
 * the list and dispatches the new head. The list is guarded by lock, while dispatchCommand and
 * consumeReply also hold the instance monitor.
 */
package com.cyvoro.miaocard.ble.manager;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.clj.fastble.exception.BleException;

import c9.BleManager;

import e9.Command;
import e9.CommandState;

import callback.SendCallback;

import log.BleLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

// 命令队列
public final class CommandQueue implements Handler.Callback {

    public static final String TAG = CommandQueue.class.getSimpleName();

    /**
     * MSG_SEND_CMD carries a Command in obj and leads to sendCommand; MSG_CMD_TIMEOUT carries
     * nothing and always acts on whatever currentCmd is when it fires.
     */
    public static final int MSG_SEND_CMD = 1, MSG_CMD_TIMEOUT = 2;

    public final Handler handler;
    public final int defaultTimeoutMs;
    /**
     * Delay in milliseconds, used both while waiting for pending notifications to clear and before
     * retrying a failed write.
     */
    public final int retryDelayMs = 20;
    public final Object lock = new Object();
    /**
     * The command being sent or last dispatched; it stays set after it finishes, and its state
     * decides whether dispatchCommand may start another.
     */
    public Command currentCmd;
    public final List<Command> cmdQueue = new ArrayList<>();


    public CommandQueue() {
        defaultTimeoutMs = 1000;
        // Messages and posted send tasks run on the main thread, one after another.
        handler = new Handler(Looper.getMainLooper(), this);
    }

    public static CommandQueue getInstance() {
        return CommandQueueHolder.getInstance();
    }

    // 将命令添加到队列
    public final void enqueue(Command cmd) {
        synchronized (lock) {
            cmdQueue.add(cmd);
        }
    }

    // 提交新命令，如果当前没有命令正在执行，则立即开始执行
    public void submitCommand(Command cmd) {
        dispatchCommand(cmd, true);
    }

    // 分配命令，如果当前没有命令正在执行，则立即开始执行
    public final synchronized void dispatchCommand(Command cmd, boolean enqueueCommand) {
        if (cmd == null) {
            return;
        }
        // Computed before enqueuing: the queue is free when there is no current command or it is
        // not SENDING; otherwise the new command only waits in the list until advanceQueue reaches
        // it.
        boolean cmdCurState = currentCmd == null || currentCmd.getState() != CommandState.SENDING;
        if (enqueueCommand) {
            enqueue(cmd);
        }
        if (cmdCurState) {
            // 当前无正在发送的命令
            // 设置当前命令
            currentCmd = cmd;
            // 执行新命令
            if (currentCmd.getReplyCount() > 0) {
                // A positive getReplyCount() is used as the delay in milliseconds of this
                // MSG_SEND_CMD message; zero or less posts the send with no delay.
                Message msg = Message.obtain();
                msg.what = MSG_SEND_CMD;
                msg.obj = cmd;
                handler.sendMessageDelayed(msg, cmd.getReplyCount());
            } else {
                handler.post(() -> runSendTask(cmd));
            }
        }
    }

    // 移动到下一条命令
    public final void advanceQueue() {
        // On an empty list nothing happens, not even removal of currentCmd; otherwise removal
        // comes first so dispatchHead finds the next command at index 0.
        if (cmdQueue.size() > 0) {
            removeFromQueue(currentCmd);
            dispatchHead();
        }
    }

    // 从队列分配头部命令
    public final void dispatchHead() {
        if (cmdQueue.size() > 0) {
            // false because the head is already in the list; enqueuing it again would duplicate
            // it.
            dispatchCommand(cmdQueue.get(0), false);
        }
    }

    @Override
    public boolean handleMessage(@NonNull Message msg) {
        if (msg.what == MSG_SEND_CMD && msg.obj instanceof Command) {
            sendCommand((Command) msg.obj);
        } else if (msg.what == MSG_CMD_TIMEOUT) {
            // A timeout that fires after the command has left SENDING is ignored, so a finished
            // command does not advance the queue a second time.
            if (currentCmd.getState() == CommandState.SENDING) {
                if (currentCmd.needsReply()) {
                    BleLogger.error(TAG, "cmd reply timeout,cmd is " + currentCmd.getCmdDetail());
                    currentCmd.setState(CommandState.TIMEOUT);
                    currentCmd.notifyError();
                } else {
                    currentCmd.setState(CommandState.SUCCESSFUL);
                }
                advanceQueue();
            }
        }
        return true;
    }

    // 发送命令
    public final void sendCommand(Command cmd) {
        // While BleConnectManager reports pending notifications, the write is postponed and
        // re-checked every 20 ms without using up a retry.
        if (!BleConnectManager.getInstance().isNotifyEmpty()) {
            Message msg = Message.obtain();
            msg.what = MSG_SEND_CMD;
            msg.obj = cmd;
            handler.sendMessageDelayed(msg, retryDelayMs);
            return;
        }
        BleWriter.getInstance().sendCommand(
                BleManager.getInstance().getConnectedDevice(),
                cmd,
                new SendCallback() {
                    @Override
                    public void onSuccess(int current, int total, byte[] justWrite) {
                        // A callback arrives for each written packet, and only when current
                        // reaches total is the command fully written; for example, current 1 of
                        // total 3 just waits.
                        if (current < total) {
                            // Further packets of this command are still being written.
                        } else if (cmd.needsReply()) {
                            // The reply timer starts only after the final packet and uses the
                            // command's own timeout, not defaultTimeoutMs.
                            handler.sendEmptyMessageDelayed(MSG_CMD_TIMEOUT, cmd.getTimeout());
                        } else {
                            cmd.setState(CommandState.SUCCESSFUL);
                            advanceQueue();
                        }
                        if (cmd.getListener() != null) {
                            cmd.getListener().onProgress(cmd, current, total, justWrite);
                        }
                    }

                    @Override
                    public void onFailure(BleException exception) {
                        // Each failed write uses one retry and resends after 20 ms; with
                        // getRetries() at 2 a command gets three write attempts before it is
                        // marked ERROR.
                        if (cmd.getRetries() > 0) {
                            cmd.setRetries(cmd.getRetries() - 1);
                            Message msg = Message.obtain();
                            msg.what = MSG_SEND_CMD;
                            msg.obj = cmd;
                            handler.sendMessageDelayed(msg, retryDelayMs);
                        } else {
                            cmd.setState(CommandState.ERROR);
                            advanceQueue();
                            if (cmd.getListener() != null) {
                                cmd.getListener().onEvent(cmd, exception);
                            }
                        }
                    }
                });
    }

    // 处理回复
    public synchronized String consumeReply(byte pkgId, byte[] data) {
        // When no command matches, a fresh random UUID is returned, so the caller gets an ID that
        // belongs to no queued command.
        String uuid = UUID.randomUUID().toString();
        if (currentCmd != null && currentCmd.needsReply() && currentCmd.getState() == CommandState.SENDING) {
            // 与当前命令的回复ID匹配
            boolean equal = currentCmd.getCmdReply() == pkgId;
            if (equal) {
                uuid = currentCmd.getUuid();
                // Cancelling the timer first matters because after advanceQueue currentCmd is the
                // next command, and a stale MSG_CMD_TIMEOUT would then act on it.
                handler.removeMessages(MSG_CMD_TIMEOUT);
                currentCmd.setState(CommandState.SUCCESSFUL);
                // 回复交给已回复的命令，而不是调度后的下一条命令
                final Command repliedCmd = currentCmd;
                handler.post(() -> deliverReply(repliedCmd, data));
                advanceQueue(); // 在移除当前命令后立即调度下一条命令
            }
        }
        return uuid;
    }

    // 通知命令的回复结果
    private void deliverReply(Command cmd, byte[] reply) {
        cmd.notifyResponse(reply);
    }

    // 移除匹配的命令
    public final void removeCommandsMatching(byte cmd, String uuid) {
        synchronized (lock) {
            // Removes every queued command with the same command byte and UUID; currentCmd itself
            // is not cleared, so a matching command already sending still finishes through the
            // usual path.
            cmdQueue.removeIf(c -> matchesCommand(cmd, uuid, c));
        }
    }

    // 检查命令是否匹配
    public static boolean matchesCommand(byte cmd, String uuid, Command c) {
        // uuid must not be null, since equals is called on it.
        return c.getCmd() == cmd && uuid.equals(c.getUuid());
    }

    // 从队列中移除命令
    public final void removeFromQueue(Command cmd) {
        synchronized (lock) {
            cmdQueue.remove(cmd);
        }
    }

    // 执行发送任务
    private void runSendTask(Command cmd) {
        // Reached through handler.post in dispatchCommand, so the send runs on the main looper
        // rather than inside dispatchCommand.
        sendCommand(cmd);
    }


    public static final class CommandQueueHolder {
        public static CommandQueue getInstance() {
            // Holder idiom: the shared instance is created on first access by class
            // initialization.
            return CommandQueueHolder.instance;
        }

        public static final CommandQueue instance = new CommandQueue();
    }
}
