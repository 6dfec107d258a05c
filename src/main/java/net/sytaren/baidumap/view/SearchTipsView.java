/*
 * An empty FrameLayout for search suggestions, with only a Context constructor and no behaviour of
 * its own.
 */
package net.sytaren.baidumap.view;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * 搜索联想提示页，SearchTipsViewPresenter 控制它的显示与隐藏
 */
public class SearchTipsView extends FrameLayout {

    public SearchTipsView(Context context) {
        super(context);
    }
}
