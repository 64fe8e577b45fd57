/*
 * Lazily builds one Handler on the main looper of the first context given, then returns it to
 * every caller.
 */
package app.dravino;

import android.content.Context;
import android.os.Handler;

public final class MainHandler {

    public static Handler mainHandler ;

    public static final Handler getMainHandler(Context context){
        if(mainHandler == null){
            mainHandler = new Handler(context.getMainLooper());
        }
        return mainHandler;
    }
}
