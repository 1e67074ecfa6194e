package util.log.sink;

import java.io.File;

import e8.LogFiles;

/**
 * Creates the sink that writes log lines into the files under {@link LogFiles#getLogDir()}.
 */
public final class LogSinkFactory {

    private static final LogSinkFactory INSTANCE = new LogSinkFactory();

    /** One file grows to at most 1 MB before the next one starts. */
    public static final long MAX_FILE_SIZE = 1024 * 1024;
    /** Older files beyond this count are deleted. */
    public static final int MAX_FILE_COUNT = 5;

    private LogSinkFactory() {
    }

    public static LogSinkFactory getInstance() {
        return INSTANCE;
    }

    public LogSink create() {
        return new FileLogSink(new File(LogFiles.getLogDir()), MAX_FILE_SIZE, MAX_FILE_COUNT);
    }
}
