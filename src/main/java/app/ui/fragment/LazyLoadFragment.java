/*
 * Defers the abstract loadData until the fragment is both created, marked in onActivityCreated,
 * and visible, as reported by setUserVisibleHint, whichever of the two arrives last. After one
 * load, later calls skip it unless tryLoad is called with forceLoad.
 */
package app.ui.fragment;

import android.os.Bundle;

/**
 * 延迟加载Fragment
 */
public abstract class LazyLoadFragment extends BaseFragment {
    public boolean created;
    public boolean visible;
    public boolean loaded;

    public boolean tryLoad(boolean forceLoad) {
        // For example, when visible and created are true and loaded is already true,
        // tryLoad(false) returns false and tryLoad(true) loads again.
        if (visible && created && (!loaded || forceLoad)) {
            loadData();
            loaded = true;
            return true;
        }
        return false;
    }

    public boolean loadIfReady(){
        return tryLoad(false);
    }

    /** 数据加载逻辑 */
    public abstract void loadData();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        created = true;
        loadIfReady();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        visible = isVisibleToUser;
        loadIfReady();
    }

    public abstract void onLazyResult(int requestCode,Bundle bundle);
}
