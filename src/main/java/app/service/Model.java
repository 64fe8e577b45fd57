package app.service;

import android.content.Context;

/**
 * Data model held by ModelHolder; the context may be null until one is known.
 */
public final class Model {
    public final Context context;

    public Model(Context context) {
        this.context = context;
    }
}
