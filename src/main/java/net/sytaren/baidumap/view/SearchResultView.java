/*
 * An empty FrameLayout for the search result list, with only a Context constructor and no
 * behaviour of its own.
 */
package net.sytaren.baidumap.view;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * 搜索结果列表页，由 SearchResultViewPresenter 持有
 */
public class SearchResultView extends FrameLayout {

    public SearchResultView(Context context) {
        super(context);
    }
}
