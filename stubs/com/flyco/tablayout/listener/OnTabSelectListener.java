// Stand-in for FlycoTabLayout's tab listener (the library is not served).
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {
    void onTabSelect(int position);
}
