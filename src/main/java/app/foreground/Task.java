/*
 * Base for tasks sharing one static pool and main-thread handler; status starts at 1.
 */
package app.foreground;

import android.os.Handler;
import android.os.Looper;

public abstract class Task<Params,Result> {
    public static final ThreadPool sExecutor = new ThreadPool();
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    public int status = 1;
}
