/*
 * Static factory that builds a new AppComponent on every call, passing the context through.
 */
package inject;

import android.content.Context;

/**
 * Builds the app's AppComponent.
 */
public final class AppInjector {

    private AppInjector() {
    }

    public static AppComponent create(Context context) {
        return new AppComponent(context);
    }
}
