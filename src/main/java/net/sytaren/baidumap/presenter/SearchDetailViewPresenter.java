/*
 * Forwards visibility and detail text updates to a SearchDetailView and holds a public list of POI
 * child entries for callers to fill.
 */
package net.sytaren.baidumap.presenter;

import com.baidu.mapapi.search.core.PoiChildrenInfo;

import java.util.ArrayList;

import net.sytaren.baidumap.view.SearchDetailView;

public class SearchDetailViewPresenter {

    private static final String TAG = "SearchDetailViewPresenter";
    private SearchDetailView mView;

    /**
     * Public and mutable; nothing in this class reads or updates it.
     */
    public ArrayList<PoiChildrenInfo> mDetailResults = new ArrayList<>();

    public SearchDetailView getView() {
        return mView;
    }

    /**
     * A null view is not stored, which leaves mView null; every forwarding method dereferences
     * mView, so it needs a non-null view.
     */
    public SearchDetailViewPresenter(SearchDetailView view) {
        if (null != view) {
            this.mView = view;
        }
    }

    public void setVisibility(int visibility) {
        mView.setVisibility(visibility);
    }

    public void notifyDataSetChanged() {
        mView.notifyDataSetChanged(null,0);
    }

    public void setDetailNameTextView(String name) {
        mView.setDetailNameTextView(name);
    }

    public void setDetailAddressTextView(String address) {
        mView.setDetailAddressTextView(address);
    }

    public void setDetailBottomTextView(String bottomText) {
        mView.setDetailBottomTextView(bottomText);
    }

    public void setDetailFavorImageViewVisibility(int visibility) {
        mView.setDetailFavorImageViewVisibility(visibility);
    }

}
