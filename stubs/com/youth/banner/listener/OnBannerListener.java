// Stand-in for the banner library (com.youth.banner 1.4 API), which no registry serves: only the
// members the app calls.
package com.youth.banner.listener;

public interface OnBannerListener {

    void OnBannerClick(int position);
}
