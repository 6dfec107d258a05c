/*
 * Turns a POI search result into pages of SuggestionNode entries, MAX_PAGE_COUNT per page, and
 * passes marker requests on to BdSearchManager. setSuggestionResult rebuilds the whole node list
 * and page count in mSuggestionNodeResult, then selects page 1 through setSuggestionCurrentPage.
 * setSuggestionCurrentPage copies that page's slice into the current node list. getSelectedPage
 * maps an item index to a zero-based page, while setSuggestionCurrentPage takes a one-based page.
 */
package net.sytaren.baidumap.presenter;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiResult;

import java.util.ArrayList;
import java.util.List;

import net.sytaren.baidumap.model.SuggestionNode;
import net.sytaren.baidumap.model.SuggestionNodeResult;
import net.sytaren.baidumap.utils.BdSearchManager;
import net.fennora.sytaren.utils.L;

public class SearchSpeechViewPresenter {
    private static final String TAG = "SearchSpeechViewPresenter";
    public static final int MAX_PAGE_COUNT = 4;

    private ArrayList<PoiInfo> mSearchResults = new ArrayList<>();

    private SuggestionNodeResult mSuggestionNodeResult = new SuggestionNodeResult();

    public void onResume() {
    }

    public void onRemoved() {
        BdSearchManager.get().onClearPoiMarkers();
    }

    /**
     * arrayPoiInfo must be non-null because its size is logged first; the list is wrapped in a new
     * PoiResult for BdSearchManager.
     */
    public void onAddPoiMarkers(List<PoiInfo> arrayPoiInfo, int action, int leftPadding, int topPadding, int rightPadding, int bottomPadding, int mapType) {
        L.d(TAG, "onSetMarkers: (" + leftPadding + "," + topPadding + "," + rightPadding + "," + bottomPadding + ") ,size=" + arrayPoiInfo.size());
        PoiResult poiResult = new PoiResult();
        poiResult.setPoiInfo(arrayPoiInfo);
        BdSearchManager.get().onAddPoiMarkers(poiResult, -1, action, leftPadding, topPadding, rightPadding, bottomPadding, true, mapType);
    }

    public SuggestionNodeResult getSuggestionNodeResult() {
        return mSuggestionNodeResult;
    }

    public void setSuggestionResult(PoiResult poiResult) {
        ArrayList<SuggestionNode> nodeList = new ArrayList<>();
        // A null result or a null POI list gives an empty node list, which still replaces the
        // previous suggestions.
        if (poiResult == null || poiResult.getAllPoi() == null) {
            L.e(TAG, "poiResult is null");
        } else {
            List<PoiInfo> poiDetailInfoList = poiResult.getAllPoi();
            for (PoiInfo poiInfo : poiDetailInfoList) {
                SuggestionNode node = new SuggestionNode.Builder()
                        .id(poiInfo.uid)
                        .name(poiInfo.name)
                        .description(poiInfo.address)
                        .latitude(poiInfo.location.latitude)
                        .longitude(poiInfo.location.longitude)
                        .build();
                nodeList.add(node);
            }
        }
        mSuggestionNodeResult.clear();
        mSuggestionNodeResult.setAllNodeList(nodeList);
        // The page count rounds up: 10 nodes give ceil(10/4) = 3 pages, and 0 nodes give 0 pages,
        // in which case selecting page 1 below is rejected.
        mSuggestionNodeResult.setAllPage((int) Math.ceil(1.0 * nodeList.size() / MAX_PAGE_COUNT));
        setSuggestionCurrentPage(1);
    }

    public void setSuggestionCurrentPage(int currentPage) {
        // Valid pages run from 1 to getAllPage(); a request outside that range leaves the current
        // page and list unchanged.
        if (currentPage <= 0 || currentPage > mSuggestionNodeResult.getAllPage()) {
            L.e(TAG, "setSuggestionCurrentPage currentPage=" + currentPage);
            return;
        }
        //数据列表
        ArrayList<SuggestionNode> allNodeList = mSuggestionNodeResult.getAllNodeList();
        //当前数据列表
        ArrayList<SuggestionNode> currentNodeList = mSuggestionNodeResult.getCurrentNodeList();
        currentNodeList.clear();
        int startIndex = (currentPage - 1) * MAX_PAGE_COUNT;
        // The last page stops at the end of the list: with 10 nodes, page 3 gives start 8 and end
        // 10 (two nodes), and page 2 gives 4 to 8.
        int endIndex = (startIndex + MAX_PAGE_COUNT) > (allNodeList.size() - 1) ? allNodeList.size() : (startIndex + MAX_PAGE_COUNT);
        if (startIndex >= 0 && startIndex < allNodeList.size()) {
            currentNodeList.addAll(allNodeList.subList(startIndex, endIndex));
            mSuggestionNodeResult.setCurrentNodeList(currentNodeList);
        }
        mSuggestionNodeResult.setCurrentPage(currentPage);
        L.d(TAG, "setSuggestionCurrentPage currentPage :" + currentPage + " ,currentNodeList size=" + mSuggestionNodeResult.getCurrentNodeList().size());
    }

    public void onUpDatePoint(int selectPage) {
        L.d(TAG, "onUpDatePoint index=" + selectPage);
        BdSearchManager.get().onUpDatePoiMarkers(true, selectPage);
    }

    public int getSelectedPage(int editSelectIndex) {
        // Zero-based: item index 5 maps to page 1, which is the second page in
        // setSuggestionCurrentPage's one-based numbering.
        return editSelectIndex / MAX_PAGE_COUNT;
    }

    public ArrayList<PoiInfo> getSearchResults() {
        return mSearchResults;
    }

    public void setSearchResults(ArrayList<PoiInfo> searchResults) {
        // Stores the given list itself, so later changes the caller makes to it show up here.
        this.mSearchResults = searchResults;
    }

}
