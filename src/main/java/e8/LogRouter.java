package e8;

import timber.log.Timber;

/**
 * Where Logger's lines go: Timber, under the caller's tag.
 */
final class LogRouter {

    interface Tree {
        void log(int priority, String tag, String msg);
    }

    static final Tree tree = (priority, tag, msg) -> {
        if (tag != null) Timber.tag(tag);
        Timber.log(priority, msg);
    };

    private LogRouter() {
    }
}
