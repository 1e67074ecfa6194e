/*
 * Holds the application context and the auto-init flag for the push init task; setAutoInit stores
 * the flag and returns it.
 */
package push;

import android.content.Context;

public class InitOptions {
    /**
     * Context
     */
    public Context context;

    /**
     * 是否自动初始化
     */
    public boolean autoInit;

    public static boolean setAutoInit(InitOptions options, boolean autoInit) {
        options.autoInit = autoInit;
        return autoInit;
    }
}
