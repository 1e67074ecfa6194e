package e8;

import android.util.Log;

import d.NonNull;
import d.Nullable;

import util.log.sink.LogSink;

import g8.LogSinkFactory;

import rm.Interceptors;

public class LogTreeAdapter extends Interceptors.Tree {

    @NonNull
    public final LogSink logger;

    public LogTreeAdapter() {
        logger = LogSinkFactory.getInstance().create();
    }

    @Override
    public void log(int priority, @Nullable String tag, @NonNull String message, @Nullable Throwable t) {
        // Only ERROR and ASSERT priorities reach the sink. The throwable is dropped; only the
        // message is printed.
        if (priority >= Log.ERROR) {
            logger.print(priority, tag, message);
        }
    }
}
