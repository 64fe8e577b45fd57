// Stand-in for Banner 1.4 (com.youth.banner.listener.OnBannerListener): a tap on a banner page,
// with the index of the tapped image in the list given to setImages/update.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
