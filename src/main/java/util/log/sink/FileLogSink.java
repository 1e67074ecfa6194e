package util.log.sink;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import e8.LogFiles;

/**
 * Appends one line per message to "log_&lt;n&gt;.txt" in a directory. When the current file reaches
 * maxFileSize a new file with the next number starts, and only the newest maxFileCount files are
 * kept.
 */
public class FileLogSink implements LogSink {

    private final File directory;
    private final long maxFileSize;
    private final int maxFileCount;
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);

    public FileLogSink(File directory, long maxFileSize, int maxFileCount) {
        this.directory = directory;
        this.maxFileSize = maxFileSize;
        this.maxFileCount = maxFileCount;
    }

    @Override
    public synchronized void print(int level, @Nullable String tag, @NonNull String message) {
        if (!directory.isDirectory() && !directory.mkdirs()) return;
        String line = timeFormat.format(new Date()) + " " + LogFiles.levelName(level) + "/" + tag + ": " + message + "\n";
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(currentFile(), true), StandardCharsets.UTF_8)) {
            writer.write(line);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static int numberOf(File file) {
        String name = file.getName();
        try {
            return Integer.parseInt(name.substring(4, name.length() - 4));
        } catch (RuntimeException e) {
            return -1;
        }
    }

    private File[] logFiles() {
        File[] files = directory.listFiles((dir, name) -> name.startsWith("log_") && name.endsWith(".txt"));
        if (files == null) return new File[0];
        Arrays.sort(files, (a, b) -> Integer.compare(numberOf(a), numberOf(b)));
        return files;
    }

    /** The newest file, or the next one when it is full; the oldest files beyond the limit go. */
    private File currentFile() {
        File[] files = logFiles();
        File current = files.length == 0 ? null : files[files.length - 1];
        if (current != null && current.length() < maxFileSize) return current;
        int next = current == null ? 1 : numberOf(current) + 1;
        for (int i = 0; i < files.length - (maxFileCount - 1); i++) {
            files[i].delete();
        }
        return new File(directory, "log_" + next + ".txt");
    }
}
