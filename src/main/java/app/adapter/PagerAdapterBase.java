/*
 * Holds a DataSetObservable for registered observers. destroyItem passes to the deprecated View
 * overload, which throws unless a subclass overrides one of the two. getItemPosition returns -1
 * unless overridden.
 */
package app.adapter;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public abstract class PagerAdapterBase {
    public final DataSetObservable observable = new DataSetObservable();

    public void destroyItem(ViewGroup container, int position, Object object) {
        // A subclass must override destroyItem or destroyItemFromView; otherwise this path ends in
        // UnsupportedOperationException.
        destroyItemFromView((View) container, position, object);
    }

    public void registerDataSetObserver(DataSetObserver observer) {
        this.observable.registerObserver(observer);
    }

    public void unregisterDataSetObserver(DataSetObserver observer) {
        synchronized (this) {
        }
    }

    public int getItemPosition(Object object) {
        return -1;
    }

    @Deprecated
    public void destroyItemFromView(View container, int position, Object object) {
        throw new UnsupportedOperationException("Required method destroyItem was not overridden");
    }

}
