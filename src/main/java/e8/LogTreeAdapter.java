/*
 * Bridges Timber to a LogSink created by LogSinkFactory once, at construction. Only ERROR and
 * ASSERT priorities reach the sink; lower ones are dropped.
 */
package e8;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import util.log.sink.LogSink;

import util.log.sink.LogSinkFactory;

import timber.log.Timber;

public class LogTreeAdapter extends Timber.Tree {

    @NonNull
    public final LogSink logger;

    public LogTreeAdapter() {
        logger = LogSinkFactory.getInstance().create();
    }

    @Override
    public void log(int priority, @Nullable String tag, @NonNull String message, @Nullable Throwable t) {
        // Log.ERROR is 6 and Log.ASSERT is 7, so only those two pass. The throwable t is not
        // forwarded.
        if (priority >= Log.ERROR) {
            logger.print(priority, tag, message);
        }
    }
}
