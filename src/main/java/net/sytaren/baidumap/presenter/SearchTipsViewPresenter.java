/*
 * Holds a SearchTipsView, the suggestion list shown in it and the current search key, and forwards
 * visibility changes to the view.
 */
package net.sytaren.baidumap.presenter;

import java.util.ArrayList;

import net.sytaren.baidumap.view.SearchTipsView;
import net.fennora.sytaren.bridge.BMapBridge;

public class SearchTipsViewPresenter {
    private static final String TAG = "SearchTipsViewPresenter";
    private SearchTipsView mView;

    public ArrayList<BMapBridge.SuggestionInfo> mSearchTipsResults = new ArrayList<>();

    public String searchKey;

    public SearchTipsView getView() {
        return mView;
    }

    /**
     * A null view leaves mView null, and setVisibility needs a non-null view.
     */
    public SearchTipsViewPresenter(SearchTipsView view) {
        if (null != view) {
            this.mView = view;
        }
    }

    public void setVisibility(int visibility) {
        mView.setVisibility(visibility);
    }

    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }

}
