// Stand-in for RxHttp's UpFile (RxHttp is not served): one file part of a multipart form.
package app.entity;

import java.io.File;

public class FormPart {
    private final String key;
    private final File file;
    private final String filename;

    public FormPart(String key, File file) {
        this(key, file, null);
    }

    public FormPart(String key, File file, String filename) {
        this.key = key;
        this.file = file;
        this.filename = filename;
    }

    public String getKey() {
        return key;
    }

    public File getFile() {
        return file;
    }

    /** Null means the file's own name. */
    public String getFilename() {
        return filename;
    }
}
