/*
 * Holds a SearchResultView and a public list of POI search results that callers fill; the class
 * adds no behaviour beyond returning the view.
 */
package net.sytaren.baidumap.presenter;

import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;

import net.sytaren.baidumap.view.SearchResultView;

public class SearchResultViewPresenter {

    private static final String TAG = "SearchResultViewPresenter";
    private SearchResultView mView;

    public ArrayList<PoiInfo> mSearchResults = new ArrayList<>();

    public SearchResultView getView() {
        return mView;
    }

    /**
     * A null view leaves mView null, so getView then returns null.
     */
    public SearchResultViewPresenter(SearchResultView view) {
        if (null != view) {
            this.mView = view;
        }
    }

}
