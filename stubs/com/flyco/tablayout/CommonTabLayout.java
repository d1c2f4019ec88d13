// Stand-in for FlycoTabLayout's CommonTabLayout (the library is not served): a horizontal bar, one tab per
// CustomTabEntity showing its title over its selected or unselected icon. A tap makes that tab current, swaps
// the icons, then calls onTabSelect, so getCurrentTab() already answers the new tab inside the listener.
package com.flyco.tablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;

public class CommonTabLayout extends LinearLayout implements View.OnClickListener {
    private ArrayList<CustomTabEntity> tabs = new ArrayList<>();
    private int currentTab;
    private OnTabSelectListener listener;

    public CommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setTabData(ArrayList<CustomTabEntity> tabData) {
        tabs = tabData;
        removeAllViews();
        for (int i = 0; i < tabs.size(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(tabs.get(i).getTabTitle());
            tab.setGravity(Gravity.CENTER);
            tab.setTag(i);
            tab.setOnClickListener(this);
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        showIcons();
    }

    private void showIcons() {
        for (int i = 0; i < tabs.size(); i++) {
            CustomTabEntity tab = tabs.get(i);
            ((TextView) getChildAt(i)).setCompoundDrawablesWithIntrinsicBounds(0,
                    i == currentTab ? tab.getTabSelectedIcon() : tab.getTabUnselectedIcon(), 0, 0);
        }
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    public int getCurrentTab() {
        return currentTab;
    }

    @Override
    public void onClick(View tab) {
        currentTab = (Integer) tab.getTag();
        showIcons();
        // A tap on the tab that is already current calls onTabSelect again here, unlike
        // FlycoTabLayout, which calls onTabReselect in that case.
        if (listener != null) {
            listener.onTabSelect(currentTab);
        }
    }
}
