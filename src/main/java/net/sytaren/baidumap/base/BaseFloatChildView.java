/*
 * Abstract base for the floating child panels that a FloatRootViewPresenter stacks over the map.
 * Construction runs initPresenter, inflates getLayoutId() into the view and calls initView, then
 * registers for map theme changes, which onRemoved undoes. The presenter drives onAdded, onResume,
 * onPause and onRemoved, and setVisibility refuses to show a stacked panel that is not on top. A
 * shared keyword search is also provided: searchPoi records history and requests suggestions, and
 * the listener opens a detail panel for a single located result or a result list otherwise.
 */
package net.sytaren.baidumap.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;

import java.util.ArrayList;
import java.util.List;

import net.sytaren.baidumap.bridge.EngineBaiduBridge;
import net.sytaren.baidumap.inter.OnBackPressedListener;
import net.sytaren.baidumap.model.StoragePoiInfo;
import net.sytaren.baidumap.presenter.FloatRootViewPresenter;
import net.sytaren.baidumap.utils.BdSearchManager;
import net.sytaren.baidumap.utils.DialogUtils;
import net.sytaren.baidumap.utils.StoragePoiManager;
import net.sytaren.baidumap.view.SearchDetailView;
import net.sytaren.baidumap.view.SearchResultView;
import net.sytaren.baidumap.view.map.FloatFlowView;
import net.fennora.sytaren.theme.OnThemeChangedListener;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.L;

/**
 * 所有子View 必须老老实实继承这个View
 * 1. 获取presenter,添加子View
 * 2. 生命周期控制
 */
public abstract class BaseFloatChildView extends ConstraintLayout implements OnBackPressedListener, OnThemeChangedListener {

    public FloatRootViewPresenter presenter;
    protected Context mContext;
    protected View rootView;
    public static final String BUNDLE_WHERE_TO_SETTING = "bundle_where_to_setting";
    public static final String BUNDLE_FROM_SETTING = "bundle_from_setting";
    public static final String BUNDLE_KEY_POI_INFO = "bundle_key_poi_info";
    public static final String BUNDLE_KEY_POI_DETAILS = "bundle_key_poi_details";
    public static final String BUNDLE_KEY_KEYWORDS = "bundle_key_keywords";
    public static final String BUNDLE_KEY_WAY_POINT_INDEX = "bundle_key_way_point_index";
    public static final String BUNDLE_KEY_SEARCH_TYPE = "bundle_key_search_type";
    public static final String BUNDLE_KEY_SEARCH_POI_RESULT = "bundle_key_search_poi_result";
    public static final String BUNDLE_ON_CLICK_INDEX = "bundle_on_click_index";
    private long mLastClickTime;

    public BaseFloatChildView(Context context) {
        this(context, null);
    }

    public BaseFloatChildView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Subclass overrides of initPresenter, getLayoutId and initView run here, from the superclass
     * constructor, before the subclass's own field initializers have run, so they must not depend
     * on those fields.
     */
    public BaseFloatChildView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // 要在initView()之前
        initPresenter();
        rootView = inflate(context, getLayoutId(), this);
        initView(context);
        // 接收主题变更回调
        ThemeManager.get().addMapThemeChangeListener(this);
    }

    /**
     * A view built with a non-Activity context counts as a mirror view; isLand is then true only
     * when the bridge also reports mirror landscape.
     */
    public boolean isMirrorView() {
        return !(mContext instanceof Activity);
    }

    public boolean isLand() {
        return isMirrorView() && EngineBaiduBridge.getImpl().isMirrorLand();
    }

    protected abstract int getLayoutId();

    protected abstract void initView(Context context);

    public abstract String selfTag();

    /**
     * 改变初始化顺序
     */
    protected void initPresenter() {
    }

    @Override
    public void setVisibility(int visibility) {
        // Only a request for VISIBLE is checked; GONE and INVISIBLE always pass through. A view
        // the presenter has stacked stays hidden unless it is the top view, so a panel lying
        // beneath another cannot reappear over it. Views with no presenter, or not in the stack,
        // are never blocked.
        if (visibility == VISIBLE) {
            if (presenter != null && presenter.isInStack(this)) {
                BaseFloatChildView topView = presenter.getTopView();
                if (topView != this) {
                    L.w(selfTag(), "setVisibility(VISIBLE) blocked: not the top view");
                    return;
                }
            }
        }
        super.setVisibility(visibility);
    }

    public void goneItemWhenBottom() {
        setVisibility(View.GONE);
    }

    /**
     * Always reports the back press as consumed. With a presenter, the view asks to be removed
     * from its stack; without one, nothing else happens.
     */
    @Override
    public boolean onBackPressed() {
        if (presenter != null) {
            presenter.removeView(this);
        }
        return true;
    }

    public void onAdded(Bundle bundle) {
        L.d(selfTag(), "onAdded");
    }

    public void onResume() {
        L.d(selfTag(), "onResume");
    }

    public void onPause() {
        L.d(selfTag(), "onPause");
    }

    /**
     * Undoes the registration made in the constructor; a subclass that overrides this must call
     * super, or the view stays registered for theme changes.
     */
    public void onRemoved() {
        if (presenter != null)
            L.d(selfTag(), "onRemoved, top view is: " + presenter.getTopView());
        // 不接收主题变更回调
        ThemeManager.get().removeMapThemeChangeListener(this);
    }

    /**
     * 重置主页面FloatFlowView的位置
     */
    protected void resetLocation() {
        if (presenter != null) {
            // Finds the main panel by the tag string "FloatFlowView". If nothing is found under
            // that tag, or the result is not a FloatFlowView, nothing is reset.
            BaseFloatChildView view = presenter.findViewByTag("FloatFlowView");
            if (view instanceof FloatFlowView) {
                L.d(selfTag(), "resetLocation");
                ((FloatFlowView) view).resetLocation();
            }
        }
    }

    public boolean isMirror() {
        return !(getContext() instanceof Activity);
    }

    public void onLocationModeChanged(MyLocationConfiguration.LocationMode locationMode) {

    }

    @Override
    public void onThemeChanged(Theme theme) {

    }

    protected void searchPoi(String keywords) {
        // Applies a 500 ms debounce on uptime. After a search at 10,000 ms, a call at 10,300 ms is
        // skipped (300 < 500), while a call at 10,600 ms runs. Skipped calls do not move
        // mLastClickTime, so the window always counts from the last search actually sent.
        if (SystemClock.uptimeMillis() - mLastClickTime < 500) {
            L.d(selfTag(), "skip fast click");
            return;
        }
        L.d(selfTag(), "searchPoi() key=" + keywords);
        // Saved as a history entry that holds only the keyword, with zeros and empty strings in
        // the other fields.
        StoragePoiInfo historyPoi = new StoragePoiInfo(0, 0, 0,
                keywords, "", "");
        StoragePoiManager.get().addHistoryPoi(getContext(), historyPoi);
        DialogUtils.INSTANCE.showLoadingDialogByApp(getContext(), null);
        // The answer arrives through mResultSuggestionListener, which closes the loading dialog
        // opened just above.
        BdSearchManager.get().searchSuggestion(keywords, mResultSuggestionListener);
        mLastClickTime = SystemClock.uptimeMillis();
    }

    /**
     * 搜索suggestion接口回调
     */
    private final OnGetSuggestionResultListener mResultSuggestionListener = suggestionResult -> {
        // Dismissed first, so the loading dialog closes on every outcome, including a null result
        // or an error.
        DialogUtils.INSTANCE.dismissLoadingDialogByApp(getContext());
        if (suggestionResult == null) {
            L.d(selfTag(), "onGetSuggestionResult is null");
            return;
        }
        // On any error the subclass hook runs before the toast. RESULT_NOT_FOUND gets the
        // not-found message, and every other error code gets the network message.
        if (suggestionResult.error != SearchResult.ERRORNO.NO_ERROR) {
            L.d(selfTag(), "onGetSuggestionResult: poiResult.error=" + suggestionResult.error);
            getSuggestionResultError();
            // 提示未搜索到结果
            if (suggestionResult.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
                DialogUtils.INSTANCE.showToast(getContext(), "未找到结果");
            } else {
                DialogUtils.INSTANCE.showToast(getContext(), "查询失败，请检查网络状态");
            }
            return;
        }
        getSuggestionResultSuccess();
        // 获取返回的POI信息集合
        List<PoiInfo> poiInfoList = new ArrayList<>();
        for (SuggestionResult.SuggestionInfo item : suggestionResult.getAllSuggestions()) {
            // Suggestions without coordinates are dropped, so the size check below counts only
            // located suggestions.
            if (item.pt == null) {
                L.w(selfTag(), "skip item location is null: " + item.key);
                continue;
            }
            PoiInfo poiInfo = new PoiInfo();
            poiInfo.setName(item.key);
            poiInfo.setAddress(item.address);
            poiInfo.setLocation(item.pt);
            poiInfo.setUid(item.uid);
            poiInfoList.add(poiInfo);
        }
        if (presenter != null) {
            // Exactly one located suggestion opens the detail panel directly, with an empty
            // details list. Zero or several open the result list; for example, three suggestions
            // with one lacking a location give two items and therefore the list. Without a
            // presenter, nothing is shown.
            if (poiInfoList.size() == 1) {
                SearchDetailView searchDetailView = new SearchDetailView(getContext());
                Bundle bundle = new Bundle();
                bundle.putParcelable(BUNDLE_KEY_POI_INFO, poiInfoList.get(0));
                bundle.putParcelableArrayList(BUNDLE_KEY_POI_DETAILS, new ArrayList<>());
                presenter.addView(searchDetailView, bundle);
            } else {
                SearchResultView searchResultView = new SearchResultView(getContext());
                PoiResult poiResult = new PoiResult();
                poiResult.setPoiInfo(poiInfoList);
                Bundle bundle = new Bundle();
                bundle.putParcelable(BUNDLE_KEY_SEARCH_POI_RESULT, poiResult);
                // The keyword and origin come from the subclass hooks getSearchKeywords and
                // getFrom, which return null unless overridden.
                bundle.putString(BUNDLE_KEY_KEYWORDS, getSearchKeywords());
                bundle.putString(BUNDLE_WHERE_TO_SETTING, getFrom());
                presenter.addView(searchResultView, bundle);
            }
        }
    };

    public void setSplitMirror(boolean isStart) {
        L.d("BaseFloatChildView", "setSplitMirror isStart = " + isStart);
    }

    protected String getSearchKeywords() {
        return null;
    }

    protected String getFrom() {
        return null;
    }

    /**
     * suggestion success
     */
    protected void getSuggestionResultSuccess() {

    }


    /**
     * suggestion error
     */
    protected void getSuggestionResultError() {

    }

    /**
     * 流程页面新增记录时，回调。
     */
    public void onUpdateHistory(StoragePoiInfo storagePoiInfo) {

    }
}
