package e8;

import timber.log.Timber;

/**
 * Hands Logger's messages to the trees planted in Timber.
 */
final class LogRouter {

    static final Tree tree = new Tree();

    private LogRouter() {
    }

    static final class Tree {
        void log(int priority, String tag, String msg) {
            if (tag != null) {
                Timber.tag(tag);
            }
            Timber.log(priority, msg);
        }
    }
}
