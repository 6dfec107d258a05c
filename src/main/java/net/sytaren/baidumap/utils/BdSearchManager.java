/*
 * Wraps the Baidu map search SDK in a lazily created singleton that runs keyword suggestion,
 * nearby or city POI, POI detail and reverse geocoding requests, and passes results and map-marker
 * commands on to registered listeners. Results of the city-and-keywords suggestion overload go to
 * BMapBridge.OnSearchResultCallback listeners as BMapBridge.SuggestionInfo items, with a distance
 * from the current location. When every suggestion lacks coordinates, a one-off PoiSearch runs as
 * a fallback. Page searches share one PoiSearch whose listener, mOnGetPoiSearchResultListener,
 * forwards results to the PoiSearchResultListener list. searchPoi calls startSearch, which shows a
 * loading dialog and arms a timeout, and the POI result callback calls stopSearch; if no result
 * arrives first, the timeout sends null to each listener.
 */
package net.sytaren.baidumap.utils;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiDetailInfo;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchOption;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.sytaren.baidumap.event.ListenerImp;
import net.sytaren.baidumap.helper.result.OnReverseGeoCodeResultListener;
import net.sytaren.baidumap.inter.OnMapUpdateListener;
import net.sytaren.baidumap.inter.PoiSearchResultListener;
import net.sytaren.baidumap.model.StoragePoiInfo;
import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.baidumap.R;
import net.fennora.sytaren.bridge.BMapBridge;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.NetUtils;

/**
 * 搜索管理
 */
public class BdSearchManager {

    private static final String TAG = "BdSearchManager";
    /**
     * Created once in init() and used by both searchSuggestion overloads; each call replaces its
     * result listener with a lambda that captures that call's keywords.
     */
    private SuggestionSearch mSuggestionSearch;
    /**
     * Shared by searchUid and all page searches, each of which installs
     * mOnGetPoiSearchResultListener before sending its request; the suggestion fallbacks create
     * their own short-lived PoiSearch instead.
     */
    private PoiSearch mPoiSearch;
    /**
     * Used only by reverseGeoCode, which installs the caller's listener on it before each request.
     */
    private GeoCoder mGeoCoder;

    // 搜索类型：
    public static int SEARCH_TYPE_NO = -1;

    /**
     * Values stored in mSearchType; searchInCity sets SEARCH_TYPE_POI, while searchPoi logs the
     * type and still ends in searchNearby whatever its value.
     */
    public static int SEARCH_TYPE_POI = 0;
    public static int SEARCH_TYPE_NEARBY = 1;

    // 当前的搜索类型
    private int mSearchType = SEARCH_TYPE_NO;
    public OnMapUpdateListener mOnMapUpdateListener;

    @SuppressLint("StaticFieldLeak")
    private volatile static BdSearchManager mInstance;

    /**
     * Set by either searchSuggestion overload just before its request is sent, so it holds the
     * latest request's text even while an older result is still pending.
     */
    private String mCurrentSearchSugKeywords = null;
    /**
     * Set by searchInCity and both searchNearby overloads once their keywords pass the empty
     * check; searchTimeout logs it.
     */
    private String mCurrentSearchResultKeywords = null;
    public String getCurrentSearchSugKeywords() { return mCurrentSearchSugKeywords; }
    public String getCurrentSearchResultKeywords() { return mCurrentSearchResultKeywords; }

    // 当前页码
    public int mPageIndex = 0;
    // 每页数量
    public int mPageCapacity = 20;

    /**
     * Double-checked locking: the volatile field lets the unlocked first check see a fully built
     * instance, and the second check inside the lock stops two threads that both saw null from
     * each creating a manager with its own SDK search objects.
     */
    public static BdSearchManager get() {
        if (mInstance == null) {
            synchronized (BdSearchManager.class) {
                if (mInstance == null) {
                    mInstance = new BdSearchManager();
                }
            }
        }
        return mInstance;
    }


    /**
     * Receives every outcome of searchSuggestion(city, keywords) through notifyAll, including
     * null, error and fallback results, each tagged with that request's keywords.
     */
    public final ListenerImp<BMapBridge.OnSearchResultCallback> mSuggestionListenerImp = new ListenerImp<>();

    public void registerSearchResultListener(BMapBridge.OnSearchResultCallback callback) {
        mSuggestionListenerImp.addListener(callback);
    }
    public void unregisterSearchResultListener(BMapBridge.OnSearchResultCallback callback) {
        mSuggestionListenerImp.removeListener(callback);
    }


    /**
     * POI搜索结果监听列表
     */
    private final List<PoiSearchResultListener> resultListeners = new CopyOnWriteArrayList<>();

    /**
     * Ignores null and duplicates, so a listener registered twice is still called once per event.
     * The copy-on-write list lets dispatch loops walk a snapshot, so a listener may unregister
     * during a callback without a ConcurrentModificationException.
     */
    public void registerPoiSearchResultListener(PoiSearchResultListener listener) {
        if (listener == null) {
            L.e(TAG, "registerPoiSearchResultListener: [listener is null]");
            return;
        }
        if(!resultListeners.contains(listener))  {
            L.d(TAG, "registerPoiSearchResultListener " + "listener = " + listener);
            resultListeners.add(listener);
        }
    }

    /**
     * Removing a listener that was never registered leaves the list unchanged.
     */
    public void unRegisterPoiSearchResultListener(PoiSearchResultListener listener) {
        if (listener == null) {
            L.e(TAG, "unRegisterPoiSearchResultListener: [listener is null]");
            return;
        }
        L.d(TAG, "unRegisterPoiSearchResultListener " + "listener = " + listener);
        resultListeners.remove(listener);
    }

    public void setSearchType(int searchType) {
        this.mSearchType = searchType;
    }

    public int getSearchType() {
        return mSearchType;
    }

    public void setOnMapUpdateListener(OnMapUpdateListener listener) {
        this.mOnMapUpdateListener = listener;
    }

    /**
     * Private, so get() is the only way to obtain the manager, and the SDK search objects are
     * created once here.
     */
    private BdSearchManager() {
        init();
    }


    private void init() {
        mSuggestionSearch = SuggestionSearch.newInstance();
        mPoiSearch = PoiSearch.newInstance();
        mGeoCoder = GeoCoder.newInstance();
    }

    private void onDestroy() {
        mSuggestionSearch.destroy();
        mPoiSearch.destroy();
        mGeoCoder.destroy();
    }

    /**
     * 获取当前位置LatLng
     */
    private LatLng getLocationLatLng() {
        // Returns null while BdLocationManager has no location data, so callers leave the location
        // out of the suggestion option; the coordinates come from getCurrentLat and getCurrentLon.
        BdLocationManager manager = BdLocationManager.get();
        if (BdLocationManager.get().getMyLocationData() == null) {
            L.w(TAG, "getLocationLatLng no location data");
            return null;
        }
        return new LatLng(manager.getCurrentLat(), manager.getCurrentLon());
    }

    /**
     * 关键字检索
     *
     * @param currentCity 当前城市
     * @param keywords    关键字
     */
    public void searchSuggestion(String currentCity, String keywords) {
        L.d(TAG, "searchSuggestion: city=" + currentCity + " keywords=" + keywords);
        // Null or empty keywords or city end the call with no callback notified and the remembered
        // keywords unchanged.
        if (TextUtils.isEmpty(keywords) || TextUtils.isEmpty(currentCity)) {
            L.e(TAG, "searchSuggestion: keyword or city can not be null !");
            return;
        }
        mCurrentSearchSugKeywords = keywords;

        SuggestionSearchOption option = new SuggestionSearchOption()
                .city(currentCity)
                .keyword(keywords);
        // The location is added only when one is known; the city alone still bounds the request.
        LatLng locationLatLng = getLocationLatLng();
        if (null != locationLatLng) {
            option.location(locationLatLng);
        }

        // dataList starts empty, so the null and error paths below report an empty list for these
        // keywords instead of skipping the callbacks.
        mSuggestionSearch.setOnGetSuggestionResultListener(suggestionResult -> {
            List<SuggestionResult.SuggestionInfo> dataList = new ArrayList<>();
            if (suggestionResult == null) {
                L.e(TAG, "searchSuggestion is null");
                mSuggestionListenerImp.notifyAll(v -> v.onGetPoiDetailResult(keywords, convertToSuggestionInfoList(dataList)));
                return;
            }
            // Every error code, RESULT_NOT_FOUND included, reaches the callbacks as an empty list.
            if (suggestionResult.error != SearchResult.ERRORNO.NO_ERROR) {
                L.e(TAG, "searchSuggestion error = " + suggestionResult.error + " , status = "+suggestionResult.status);
                if (suggestionResult.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
                    mSuggestionListenerImp.notifyAll(v -> v.onGetPoiDetailResult(keywords, convertToSuggestionInfoList(dataList)));
                } else {
                    mSuggestionListenerImp.notifyAll(v -> v.onGetPoiDetailResult(keywords, convertToSuggestionInfoList(dataList)));
                }
                return;
            }
            dataList.addAll(suggestionResult.getAllSuggestions());

            L.d(TAG, "searchSuggestion() size: " + dataList.size() + " ," + dataList);

            // The fallback runs only for a non-empty list in which no item has a point; one
            // suggestion with coordinates is enough to report the list as it is.
            boolean allPtNull = isAllSuggestionPtNull(dataList);
            if (allPtNull) {
                // 全部 pt=null 时，用相同关键词发一次 POI 搜索兜底
                L.d(TAG, "searchSuggestion all pt=null, fallback POI search with original keywords=" + keywords);
                // A separate PoiSearch keeps the shared mPoiSearch listener and the page-search
                // timeout untouched; it is destroyed at the start of its own result callback.
                PoiSearch fallbackSearch = PoiSearch.newInstance();
                fallbackSearch.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {
                    @Override
                    public void onGetPoiResult(PoiResult poiResult) {
                        fallbackSearch.destroy();
                        // Null, error or empty POI results still give the callbacks an empty list,
                        // so callers get one answer per request.
                        if (poiResult == null || poiResult.error != SearchResult.ERRORNO.NO_ERROR
                                || poiResult.getAllPoi() == null || poiResult.getAllPoi().isEmpty()) {
                            L.w(TAG, "searchSuggestion fallback POI no result");
                            mSuggestionListenerImp.notifyAll(v -> v.onGetPoiDetailResult(keywords, new ArrayList<>()));
                            return;
                        }
                        // Here the POIs replace the suggestions outright, unlike the listener
                        // overload, which writes POI data into the suggestions themselves.
                        List<BMapBridge.SuggestionInfo> converted = convertPoiToSuggestionInfoList(poiResult.getAllPoi());
                        L.d(TAG, "searchSuggestion fallback POI size=" + converted.size());
                        mSuggestionListenerImp.notifyAll(v -> v.onGetPoiDetailResult(keywords, converted));
                    }
                    @Override public void onGetPoiDetailResult(PoiDetailResult r) {}
                    @Override public void onGetPoiDetailResult(PoiDetailSearchResult r) {}
                    @Override public void onGetPoiIndoorResult(PoiIndoorResult r) {}
                });
                // 使用当前位置或当前城市限制范围，与主搜索保持一致
                double currentLat = BdLocationManager.get().getCurrentLat();
                double currentLon = BdLocationManager.get().getCurrentLon();
                // (0,0) counts as no location, and then the search runs by current city with
                // cityLimit(false). The nearby search uses the same 35000 radius as searchNearby
                // but a fixed page size of 10 and page 0, so mPageIndex and mPageCapacity are
                // neither read nor changed.
                if (currentLat != 0.0 || currentLon != 0.0) {
                    fallbackSearch.searchNearby(new PoiNearbySearchOption()
                            .location(new LatLng(currentLat, currentLon))
                            .radius(35000)
                            .keyword(keywords)
                            .scope(2)
                            .pageCapacity(10)
                            .pageNum(0));
                } else {
                    String city = BdLocationManager.get().getCurrentCity();
                    fallbackSearch.searchInCity(new PoiCitySearchOption()
                            .cityLimit(false)
                            .city(city)
                            .keyword(keywords)
                            .scope(2)
                            .pageCapacity(10)
                            .pageNum(0));
                }
                return;
            }

            // Normal path, reached when at least one suggestion has a point or the list is empty.
            mSuggestionListenerImp.notifyAll(v -> v.onGetPoiDetailResult(keywords, convertToSuggestionInfoList(dataList)));
        });
        mSuggestionSearch.requestSuggestion(option);
    }

    /**
     * Returns false for an empty list, so a result with no suggestions never starts the POI
     * fallback. Example: points [null, null] give true; [null, (lat,lon)] give false.
     */
    private boolean isAllSuggestionPtNull(List<SuggestionResult.SuggestionInfo> list) {
        if (list.isEmpty()) return false;
        for (SuggestionResult.SuggestionInfo info : list) {
            if (info.pt != null) return false;
        }
        return true;
    }

    /**
     * Copies the text fields one to one; latitude, longitude and distance are filled only for
     * items with a point, so the others keep the defaults of a new BMapBridge.SuggestionInfo.
     */
    private List<BMapBridge.SuggestionInfo> convertToSuggestionInfoList(List<SuggestionResult.SuggestionInfo> dataList) {
        BdLocationManager bdLocationManager = BdLocationManager.get();
        List<BMapBridge.SuggestionInfo> suggestionInfoList = new ArrayList<>();
        for (SuggestionResult.SuggestionInfo info : dataList) {
            BMapBridge.SuggestionInfo suggestionInfo = new BMapBridge.SuggestionInfo();
            suggestionInfo.setKey(info.key);
            suggestionInfo.setCity(info.city);
            suggestionInfo.setDistrict(info.district);
            suggestionInfo.setAddress(info.address);
            suggestionInfo.setTag(info.tag);
            suggestionInfo.setUid(info.uid);
            if(info.pt != null) {
                suggestionInfo.setLatitude(info.pt.latitude);
                suggestionInfo.setLongitude(info.pt.longitude);
                // Distance is measured from the current location, not from the location passed to
                // the suggestion request. If the current position reads (0,0), no distance is
                // set.
                if (bdLocationManager.getCurrentLat() != 0.0 || bdLocationManager.getCurrentLon() != 0.0) {
                    suggestionInfo.setDistance(FormatUtil.formatDistance(DistanceUtil.getDistance(new LatLng(suggestionInfo.latitude, suggestionInfo.longitude), new LatLng(bdLocationManager.getCurrentLat(), bdLocationManager.getCurrentLon()))));
                }
            }
            suggestionInfoList.add(suggestionInfo);
        }
        return suggestionInfoList;
    }

    /** 将 PoiInfo 列表转换为 SuggestionInfo 列表（POI 搜索兜底用） */
    private List<BMapBridge.SuggestionInfo> convertPoiToSuggestionInfoList(List<PoiInfo> dataList) {
        // Maps the POI name to key, and address and uid as they are; city, district and tag stay
        // unset. Location and distance follow the same rules as convertToSuggestionInfoList, so no
        // distance is set when the current position reads (0,0).
        BdLocationManager bdLocationManager = BdLocationManager.get();
        List<BMapBridge.SuggestionInfo> suggestionInfoList = new ArrayList<>();
        for (PoiInfo info : dataList) {
            BMapBridge.SuggestionInfo suggestionInfo = new BMapBridge.SuggestionInfo();
            suggestionInfo.setKey(info.name);
            suggestionInfo.setAddress(info.address);
            suggestionInfo.setUid(info.uid);
            if (info.location != null) {
                suggestionInfo.setLatitude(info.location.latitude);
                suggestionInfo.setLongitude(info.location.longitude);
                if (bdLocationManager.getCurrentLat() != 0.0 || bdLocationManager.getCurrentLon() != 0.0) {
                    suggestionInfo.setDistance(FormatUtil.formatDistance(
                            DistanceUtil.getDistance(new LatLng(info.location.latitude, info.location.longitude), new LatLng(bdLocationManager.getCurrentLat(), bdLocationManager.getCurrentLon()))));
                }
            }
            suggestionInfoList.add(suggestionInfo);
        }
        return suggestionInfoList;
    }

    /**
     * Reads the city from BdLocationManager instead of taking it as a parameter, and hands the raw
     * SDK SuggestionResult to the caller instead of mSuggestionListenerImp. With empty keywords or
     * city, the listener is called with null at once, so callers must handle a null result.
     */
    public void searchSuggestion(String keywords, OnGetSuggestionResultListener suggestionResultListener) {
        String currentCity = BdLocationManager.get().getCurrentCity();
        L.d(TAG, "searchSuggestion: city=" + currentCity + " keywords=" + keywords );
        if (TextUtils.isEmpty(keywords) || TextUtils.isEmpty(currentCity)) {
            L.e(TAG, "searchInCity: keyword or city can not be null !");
            if (null != suggestionResultListener) {
                suggestionResultListener.onGetSuggestionResult(null);
            }
            return;
        }
        mCurrentSearchSugKeywords = keywords;

        SuggestionSearchOption option = new SuggestionSearchOption()
                .city(currentCity)
                .keyword(keywords);
        LatLng locationLatLng = getLocationLatLng();
        if (null != locationLatLng) {
            option.location(locationLatLng);
        }

        mSuggestionSearch.setOnGetSuggestionResultListener(suggestionResult -> {
            // Only a successful, non-null result whose items all lack points takes the fallback;
            // null, error and mixed results go straight to the listener below.
            if (suggestionResult != null && suggestionResult.error == SearchResult.ERRORNO.NO_ERROR
                    && suggestionResult.getAllSuggestions() != null
                    && isAllSuggestionPtNull(suggestionResult.getAllSuggestions())) {
                // pt 坐标全部为 null 时，用 POI 搜索结果补全联想结果的坐标
                L.d(TAG, "searchSuggestion(listener) all pt=null, fallback POI search keywords=" + keywords);
                // Held so the POI callback can write into the same SuggestionInfo objects the SDK
                // returned; the listener then receives the original suggestionResult with those
                // objects changed.
                final List<SuggestionResult.SuggestionInfo> suggestions = suggestionResult.getAllSuggestions();
                PoiSearch fallbackSearch = PoiSearch.newInstance();
                fallbackSearch.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {
                    @Override
                    public void onGetPoiResult(PoiResult poiResult) {
                        fallbackSearch.destroy();
                        if (poiResult != null && poiResult.error == SearchResult.ERRORNO.NO_ERROR
                                && poiResult.getAllPoi() != null && !poiResult.getAllPoi().isEmpty()) {
                            List<PoiInfo> pois = poiResult.getAllPoi();
                            // Pairs suggestion i with POI i by position, not by name or uid.
                            // Example: 5 suggestions and 3 POIs give count 3, so suggestions 3 and
                            // 4 keep a null pt; a POI with a null location leaves its paired
                            // suggestion as it was.
                            int count = Math.min(suggestions.size(), pois.size());
                            for (int i = 0; i < count; i++) {
                                PoiInfo poi = pois.get(i);
                                if (poi.location != null) {
                                    SuggestionResult.SuggestionInfo s = suggestions.get(i);
                                    s.key = poi.name;
                                    s.address = poi.address;
                                    s.uid = poi.uid;
                                    s.pt = poi.location;
                                }
                            }
                            L.d(TAG, "searchSuggestion(listener) fallback enriched " + count + " items");
                        }
                        // Called whether or not any item was enriched, so the caller always gets
                        // one answer; if the POI search failed, the suggestions still have no
                        // points.
                        if (null != suggestionResultListener) {
                            suggestionResultListener.onGetSuggestionResult(suggestionResult);
                        }
                    }
                    @Override public void onGetPoiDetailResult(PoiDetailResult r) {}
                    @Override public void onGetPoiDetailResult(PoiDetailSearchResult r) {}
                    @Override public void onGetPoiIndoorResult(PoiIndoorResult r) {}
                });
                double currentLat = BdLocationManager.get().getCurrentLat();
                double currentLon = BdLocationManager.get().getCurrentLon();
                if (currentLat != 0.0 || currentLon != 0.0) {
                    fallbackSearch.searchNearby(new PoiNearbySearchOption()
                            .location(new LatLng(currentLat, currentLon))
                            .radius(35000)
                            .keyword(keywords)
                            .scope(2)
                            .pageCapacity(10)
                            .pageNum(0));
                } else {
                    String city = BdLocationManager.get().getCurrentCity();
                    fallbackSearch.searchInCity(new PoiCitySearchOption()
                            .cityLimit(false)
                            .city(city)
                            .keyword(keywords)
                            .scope(2)
                            .pageCapacity(10)
                            .pageNum(0));
                }
                return;
            }
            if (null != suggestionResultListener) {
                suggestionResultListener.onGetSuggestionResult(suggestionResult);
            }
        });
        mSuggestionSearch.requestSuggestion(option);
    }

    /**
     * uid详细信息查询
     *
     * @param uids poi的uid
     */
    public void searchUid(String uids) {
        // Detail results arrive at mOnGetPoiSearchResultListener's PoiDetailSearchResult callback
        // and go to every PoiSearchResultListener; unlike searchPoi, no loading dialog or timeout
        // is armed.
        L.d(TAG, "searchUid uid=" + uids );
        mPoiSearch.setOnGetPoiSearchResultListener(mOnGetPoiSearchResultListener);
        mPoiSearch.searchPoiDetail(new PoiDetailSearchOption().poiUids(uids));
    }


    /**
     * POI搜索
     *
     * @param keywords 关键字
     * @param resetPageIndex 是否搜索了新的关键字 ， 页面置为 0
     */
    public void searchPoi(String keywords, boolean resetPageIndex) {
        // The dialog and timeout are armed before the search; if searchNearby returns early on
        // empty keywords, no request is sent and the timeout later delivers null to the listeners.
        startSearch();
        L.d(TAG, "searchPoi: search type is "+mSearchType+", keyword is "+keywords);
        // Every mSearchType value, SEARCH_TYPE_NO included, leads to searchNearby(keywords,
        // resetPageIndex), which itself switches to city search when the location is (0,0).
        if (mSearchType == SEARCH_TYPE_POI) {
            searchNearby(keywords ,resetPageIndex);
            return;
        }
        if (mSearchType == SEARCH_TYPE_NEARBY) {
            searchNearby(keywords ,resetPageIndex);
        } else {
            // mSearchType 未正确设置时兜底走周边搜索，避免地图请求完全无响应
            L.w(TAG, "searchPoi: mSearchType not set, defaulting to searchNearby");
            searchNearby(keywords, resetPageIndex);
        }
    }

    /**
     * 关键字城市范围内POI搜索
     * @param keywords 关键字
     * @param resetPage 是否搜索了新的关键字 ， 页面置为 0
     */
    private void searchInCity(String keywords, boolean resetPage) {
        // Reached from searchNearby when the location is (0,0); an empty city or empty keywords
        // return before any request, so only the timeout closes a dialog opened by searchPoi.
        String city = BdLocationManager.get().getCurrentCity();
        L.d(TAG, "searchInCity: keywords=" + keywords + ", city=" + city );
        if (TextUtils.isEmpty(keywords) || TextUtils.isEmpty(city)) {
            L.e(TAG, "searchInCity: keyword or city can not be null !" );
            return;
        }

        if (resetPage) {
            resetPageIndex();
        }

        mCurrentSearchResultKeywords = keywords;
        // Records the POI type; the nearby paths leave mSearchType as it was.
        setSearchType(SEARCH_TYPE_POI);
        mPoiSearch.setOnGetPoiSearchResultListener(mOnGetPoiSearchResultListener);
        // cityLimit(false) allows results from outside the named city; page number and size come
        // from mPageIndex and mPageCapacity, so the defaults ask for page 0 with 20 results.
        mPoiSearch.searchInCity(new PoiCitySearchOption()
                .cityLimit(false)
                .city(BdLocationManager.get().getCurrentCity())
                .keyword(keywords)
                .scope(2)
                .pageCapacity(mPageCapacity)
                .pageNum(mPageIndex));
    }

    /**
     * 周边搜索
     *
     * @param keywords 关键词
     * @param resetPage 重置页码
     */
    public void searchNearby(String keywords, boolean resetPage) {
        L.d(TAG, "searchNearby: keywords="+keywords+" ,resetPage=" + resetPage);
        if (TextUtils.isEmpty(keywords)) {
            L.e(TAG, "searchNearby: keywords not be null !" );
            return;
        }

        // The reset happens before the (0,0) check, so the city fallback is passed false and does
        // not reset again.
        if (resetPage) {
            resetPageIndex();
        }
        mCurrentSearchResultKeywords = keywords;
        // 位置无效（0,0）时降级为城市搜索，避免完全无响应
        double lat = BdLocationManager.get().getCurrentLat();
        double lon = BdLocationManager.get().getCurrentLon();
        // Both coordinates must be exactly 0.0 to count as no location; a point with only one zero
        // coordinate is still searched nearby.
        if (lat == 0.0 && lon == 0.0) {
            L.w(TAG, "searchNearby: location invalid (0,0), fallback to searchInCity");
            searchInCity(keywords, false);
            return;
        }
        LatLng latLng = new LatLng(lat, lon);
        mPoiSearch.setOnGetPoiSearchResultListener(mOnGetPoiSearchResultListener);
        mPoiSearch.searchNearby(new PoiNearbySearchOption()
                .location(latLng)
                .radius(35000)
                .keyword(keywords)
                .scope(2)
                .pageCapacity(mPageCapacity)
                .pageNum(mPageIndex));
    }

    /**
     * 周边搜索
     *
     * @param keywords 关键词
     * @param resetPage 重置页码
     */
    public void searchNearby(String keywords, boolean resetPage , LatLng latLng) {
        // Searches around the given latLng instead of the current location, so there is no (0,0)
        // fallback, and mSearchType is not changed.
        L.d(TAG, "searchNearby: keywords="+keywords+" ,resetPage=" + resetPage + "  latLng:" + latLng);
        if (TextUtils.isEmpty(keywords)) {
            L.e(TAG, "searchNearby: keywords not be null !" );
            return;
        }

        if (resetPage) {
            resetPageIndex();
        }

        mCurrentSearchResultKeywords = keywords;
        mPoiSearch.setOnGetPoiSearchResultListener(mOnGetPoiSearchResultListener);
        mPoiSearch.searchNearby(new PoiNearbySearchOption()
                .location(latLng)
                .radius(35000)
                .keyword(keywords)
                .scope(2)
                .pageCapacity(mPageCapacity)
                .pageNum(mPageIndex));
    }

    /**
     * 逆地理编码查询
     *
     * @param latLng latLng
     * @param listener 结果callback
     */
    public void reverseGeoCode(LatLng latLng, OnReverseGeoCodeResultListener listener) {
        // Without a network the listener gets onSubscriberError with the no-network string
        // resource, no request is sent and onSubscriberStart is not called.
        if (!NetUtils.isOpenNetWork(MainApplication.getInstance())) {
            if (null != listener) {
                listener.onSubscriberError(new Throwable(MainApplication.getInstance().getString(R.string.map_sdk_no_network)));
            }
            return;
        }
        // Installing the caller's listener on the shared GeoCoder replaces the one from any
        // earlier reverseGeoCode call; onSubscriberStart is called after the request is issued,
        // not before.
        mGeoCoder.setOnGetGeoCodeResultListener(listener);
        mGeoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(latLng).newVersion(1));
        if (null != listener) {
            listener.onSubscriberStart();
        }
    }


    /**
     * Installed by searchUid, searchInCity and both searchNearby overloads, so every page and
     * detail search on mPoiSearch reports through these methods.
     */
    private final OnGetPoiSearchResultListener mOnGetPoiSearchResultListener = new OnGetPoiSearchResultListener() {
        @Override
        public void onGetPoiResult(PoiResult poiResult) {
            L.d(TAG, "onGetPoiResult");
            // Closing the dialog and cancelling the timeout before dispatch stops searchTimeout
            // from also delivering null. poiResult is forwarded without checks, so listeners also
            // see null and error results.
            stopSearch();
            for (PoiSearchResultListener listener : resultListeners) {
                listener.onGetPoiResult(poiResult);
            }
        }

        @Override
        public void onGetPoiDetailResult(PoiDetailSearchResult poiDetailSearchResult) {
            L.e(TAG, "onGetPoiDetailResult()");
            // Listeners are notified before the result is checked; the check below only decides
            // what is logged.
            for (PoiSearchResultListener listener : resultListeners) {
                listener.onGetPoiDetailResult(poiDetailSearchResult);
            }
            if (poiDetailSearchResult != null && poiDetailSearchResult.error == SearchResult.ERRORNO.NO_ERROR) {//详情检索成功
                //        poiDetailSearchResult详细信息
                List<PoiDetailInfo> poiDetailInfoList = poiDetailSearchResult.getPoiDetailInfoList();
                for (PoiDetailInfo poiDetailInfo : poiDetailInfoList) {
                    L.d(TAG, "onGetPoiDetailResult() " + poiDetailInfo);
                }
            } else {
                //详情检索失败
                L.e(TAG, "onGetPoiDetailResult() 未找到结果");
            }
        }

        @Override
        public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
            L.e(TAG, "onGetPoiDetailResult1()");
        }

        @Override
        public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) { }
    };


    /**
     * 从反向地理编码结果筛选出最近的 POI 结果：
     * 优先选择与 latLng 距离最近的 POI，而不是 getPoiList() 的默认第一项。
     */
    public PoiInfo reverseGeoCodePoi(LatLng latLng, ReverseGeoCodeResult result) {
        PoiInfo poiInfo = null;
        if (null != result) {
            List<PoiInfo> pois = result.getPoiList();
            if (null != pois && pois.size() > 0) {
                // 找最近的 POI
                int minDistance = 10000;
                int minIndex = -1;
                for (int i = 0; i < pois.size(); i++) {
                    PoiInfo p = pois.get(i);
                    int dist = (int) DistanceUtil.getDistance(latLng, p.location);
                    L.d(TAG, "ReverseGeoCodePoi info: " + p + " , 距离:" + dist);
                    if (dist < minDistance) {
                        minDistance = dist;
                        minIndex = i;
                    }
                }
                if (minIndex >= 0) {
                    poiInfo = pois.get(minIndex);
                }
                L.d(TAG, "ReverseGeoCodePoi 距离最近 minIndex: " + minIndex + " , poiInfo=" + poiInfo);
            }
        }
        // Reached for a null result, a null or empty POI list, or no POI under the bound; the
        // caller always gets a non-null PoiInfo at the queried latLng with an empty address, named
        // after the result address when a result exists.
        if (null == poiInfo) {
            poiInfo = new PoiInfo();
            if (null != result) {
                poiInfo.setName(result.getAddress());
            }
            poiInfo.setAddress("");
            poiInfo.setLocation(latLng);
        }
        return poiInfo;
    }

    /**
     * Called by the page searches when their resetPage flag is true.
     */
    public void resetPageIndex() {
        this.mPageIndex = 0;
    }

    public int getPageIndex() {
        return mPageIndex;
    }

    public int getPageCapacity() {
        return mPageCapacity;
    }

    /**
     * 控制焦点以及聚合点
     */
    public final static int STATUS_MAP_ALL = 63;

    /**
     * 清除聚合点marker
     */
    public void onClearGroupMarkers(int... type) {
        // Posts the dispatch to the main thread through CBThreadPoolExecutor; the marker methods
        // without runOnMainThread call listeners on the caller's thread.
        CBThreadPoolExecutor.runOnMainThread(() -> {
            // Only the first vararg is used, as a bit mask, and with none it is STATUS_MAP_ALL
            // (63, the low six bits). A listener is called when its getType() shares a bit with
            // the mask: type 4 against 63 gives 4 and is called, type 64 gives 0 and is skipped.
            int aType = type.length > 0 ? type[0] : STATUS_MAP_ALL;
            for (PoiSearchResultListener listener : resultListeners) {
                if ((listener.getType() & aType) != 0) {
                    listener.onClearGroupMarkers();
                }
            }
        });
    }

    /**
     * 添加聚合点marker
     */
    public void onAddGroupMarkers(int... type) {
        // Same mask rule as onClearGroupMarkers, but the listeners run on the calling thread.
        int aType = type.length > 0 ? type[0] : STATUS_MAP_ALL;
        for (PoiSearchResultListener listener : resultListeners) {
            if ((listener.getType() & aType) != 0) {
                listener.addGroupOverlay();
            }
        }
    }

    /**
     * 请求poi绘制点的时候
     *
     * @param needToChangeMap 请求点后是否需要跟跳转
     */
    public void onAddPoiMarkers(PoiResult poiResult, int selectPosition, int pageNum, int paddingLeft, int paddingTop, int paddingRight, int paddingBottom, boolean needToChangeMap, int... type) {
        // Every argument except the mask goes unchanged to each matching listener.
        int aType = type.length > 0 ? type[0] : STATUS_MAP_ALL;
        for (PoiSearchResultListener listener : resultListeners) {
            if ((listener.getType() & aType) != 0) {
                listener.onAddPoiMarkers(poiResult, selectPosition, pageNum, paddingLeft, paddingTop, paddingRight, paddingBottom, needToChangeMap);
            }
        }
    }

    /**
     * 清除POI marker
     */
    public void onClearPoiMarkers(int... type) {
        int aType = type.length > 0 ? type[0] : STATUS_MAP_ALL;
        for (PoiSearchResultListener listener : resultListeners) {
            if ((listener.getType() & aType) != 0) {
                listener.onClearPoiMarkers();
            }
        }
    }

    /**
     * 长按后的反注点
     */
    public void onAddSelectMarker(LatLng latLng, int... type) {
        int aType = type.length > 0 ? type[0] : STATUS_MAP_ALL;
        for (PoiSearchResultListener listener : resultListeners) {
            if ((listener.getType() & aType) != 0) {
                listener.onAddSelectMarker(latLng);
            }
        }
    }

    /**
     * 清除选中点marker
     */
    public void onClearSelectMarkers(int... type) {
        // Same mask rule; runs on the calling thread.
        int aType = type.length > 0 ? type[0] : STATUS_MAP_ALL;
        for (PoiSearchResultListener listener : resultListeners) {
            if ((listener.getType() & aType) != 0) {
                listener.onClearSelectMarkers();
            }
        }
    }

    /**
     * 刷新POI marker
     */
    public void onUpDatePoiMarkers(boolean isCollect, int position, int... type) {
        // Forwards the collect flag and list position to each listener that matches the mask.
        int aType = type.length > 0 ? type[0] : STATUS_MAP_ALL;
        for (PoiSearchResultListener listener : resultListeners) {
            if ((listener.getType() & aType) != 0) {
                listener.onUpDatePoiMarkers(isCollect, position);
            }
        }
    }

    public void onPoiClick(int position, PoiInfo poiInfo, int... type) {
        // Same mask filter; the click is forwarded with its list position and POI.
        int aType = type.length > 0 ? type[0] : STATUS_MAP_ALL;
        for (PoiSearchResultListener listener : resultListeners) {
            if ((listener.getType() & aType) != 0) {
                listener.onPoiClick(position, poiInfo);
            }
        }
    }

    /**
     * 显示全部聚合点
     */
    public void onSeeAllGroupMarkers(int paddingLeft, int paddingTop, int paddingRight, int paddingBottom, int... type) {
        // Runs on the main thread, like onClearGroupMarkers and onUpDateGroup.
        CBThreadPoolExecutor.runOnMainThread(() -> {
            int aType = type.length > 0 ? type[0] : STATUS_MAP_ALL;
            for (PoiSearchResultListener listener : resultListeners) {
                if ((listener.getType() & aType) != 0) {
                    listener.onSeeAllGroupMarkers(paddingLeft, paddingTop, paddingRight, paddingBottom);
                }
            }
        });

    }

    /**
     * 回到车所在位置
     */
    public void onBackCarPosition(int... type) {
        int aType = type.length > 0 ? type[0] : STATUS_MAP_ALL;
        for (PoiSearchResultListener listener : resultListeners) {
            if ((listener.getType() & aType) != 0) {
                listener.onBackCarPosition();
            }
        }
    }

    /**
     * 刷新聚合点
     */
    public void onUpDateGroup(int... type) {
        // Posted to the main thread before the mask is applied.
        CBThreadPoolExecutor.runOnMainThread(() -> {
            int aType = type.length > 0 ? type[0] : STATUS_MAP_ALL;
            for (PoiSearchResultListener listener : resultListeners) {
                if ((listener.getType() & aType) != 0) {
                    listener.onUpDateGroup();
                }
            }
        });
    }

    /**
     * 收藏添加状态改变
     */
    public void onUpDateCollect(StoragePoiInfo storagePoiInfo, boolean needToCollect) {
        // No type mask here, so every registered listener receives the collect change.
        for (PoiSearchResultListener listener : resultListeners) {
            listener.onUpDateCollect(storagePoiInfo, needToCollect);
        }
    }


    /**
     * Fires only if neither stopSearch nor a POI result removes it first; it closes the dialog and
     * sends null, so listeners see a timeout as a null result.
     */
    private final Runnable searchTimeout = () -> {
        L.d(TAG, "search time out: " + mCurrentSearchResultKeywords);
        DialogUtils.INSTANCE.dismissLoadingDialogByApp(MainApplication.getInstance());
        for (PoiSearchResultListener listener : resultListeners) {
            listener.onGetPoiResult(null);
        }
    };

    /**
     * Removing any pending timeout before posting restarts the 10*1000L delay for each new search
     * instead of leaving an earlier one to fire.
     */
    public void startSearch() {
        DialogUtils.INSTANCE.showLoadingDialogByApp(MainApplication.getInstance(), null);
        CBThreadPoolExecutor.removeOnMainDelayRunnable(searchTimeout);
        CBThreadPoolExecutor.runOnMainThread(searchTimeout, 10*1000L);
    }

    /**
     * Called from onGetPoiResult; closes the dialog and removes the pending timeout so
     * searchTimeout does not also deliver null.
     */
    public void stopSearch() {
        DialogUtils.INSTANCE.dismissLoadingDialogByApp(MainApplication.getInstance());
        CBThreadPoolExecutor.removeOnMainDelayRunnable(searchTimeout);
    }
}
