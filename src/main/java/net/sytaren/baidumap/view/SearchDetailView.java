/*
 * Shows a floating detail card for one map POI: its name, an address prefixed with the distance
 * from the current location, a grid of child POIs, a favourite toggle and one action button whose
 * job depends on presenter.mState. A Bundle arrives through onAdded, or is replayed by
 * setSplitMirror, and refreshBundleInfo unpacks it. setPoiState fills the text at once, and a task
 * 100 ms later loads the children through setPoiInfoData, which centres the map, pads it around
 * the card and places a selection marker. The child list is
 * searchDetailViewPresenter.mDetailResults, which the adapter, the grid click handler and the
 * favourite logic all read. onAdded registers a search listener and, in state 4, records a
 * way-point count; onRemoved undoes both, so the two calls must come in that order.
 */
package net.sytaren.baidumap.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiChildrenInfo;
import com.baidu.mapapi.search.core.PoiDetailInfo;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;

import java.util.ArrayList;
import java.util.List;

import net.sytaren.baidumap.base.BaseFloatChildView;
import net.sytaren.baidumap.inter.OnMapZoomCallBack;
import net.sytaren.baidumap.inter.OnMapZoomCallBackImpl;
import net.sytaren.baidumap.inter.PoiSearchResultListener;
import net.sytaren.baidumap.model.StoragePoiInfo;
import net.sytaren.baidumap.presenter.SearchDetailViewPresenter;
import net.sytaren.baidumap.route.BdRoutePlanManager;
import net.sytaren.baidumap.utils.BdLocationManager;
import net.sytaren.baidumap.utils.BdSearchManager;
import net.sytaren.baidumap.utils.DialogUtils;
import net.sytaren.baidumap.utils.DistanceUtil;
import net.sytaren.baidumap.utils.FormatUtil;
import net.sytaren.baidumap.utils.StoragePoiManager;
import net.fennora.sytaren.baidumap.R;
import net.fennora.sytaren.bridge.BMapBridge;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.AutoChangeWidthHelper;
import net.fennora.sytaren.utils.DisplayUtil;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.NetUtils;
import net.fennora.sytaren.utils.TranslucentStatusUtil;

public class SearchDetailView extends BaseFloatChildView {
    private static final String TAG = "SearchDetailView";
    private ConstraintLayout layout_search_detail;
    private LinearLayout layout_search_detail_top;
    private LinearLayout btn_details;
    private ImageView iv_detail_bottom_icon;
    private ImageView iv_detail_favor;
    private ImageView iv_search_detail_back;
    private TextView tv_detail_name;
    private TextView tv_detail_address;
    private TextView tv_detail_bottom_text;
    private TextView tv_detail_title;
    private ConstraintLayout layout_search_detail_content;
    private View layout_detail_bottom;
    private ImageView iv_location_icon;
    private View ivLocation;

    private AutoChangeWidthHelper helper;
    private DetailAdapter mDetailAdapter;
    private Context mContext;
    /**
     * Parent POI, set only by setPoiInfoData. When no grid child is selected, executeBtnClick and
     * getDetailPoi use it instead of a child. onThemeChanged tests it for null before updating the
     * favourite icon.
     */
    private PoiInfo mSelectedPoiInfo;
    private RecyclerView mDetailRecyclerView;
    private MapZoomButtonView mapZoomButtonView;

    private SearchDetailViewPresenter searchDetailViewPresenter;
    /**
     * Last non-null Bundle given to refreshBundleInfo. setSplitMirror replays it, and state 4
     * reads the index of the way point to remove from it.
     */
    private Bundle bundle;
    private BdLocationManager mLocationManager;
    private String mComeFrom;
    /**
     * Built in initZoomInOutButton around the zoom button view and handed out by
     * getMapZoomCallBack.
     */
    private OnMapZoomCallBackImpl onMapZoomCallBack;
    /**
     * -1 means no count was taken. In state 4, onAdded stores the number of way points on entry
     * and hides the route layer. onRemoved shows the layer again only if the count is unchanged.
     * For example, entering with 3 way points and deleting one leaves 2, so the layer stays
     * hidden.
     */
    private int mWayPointSizeOnEnter = -1;

    public ConstraintLayout getSearchDetailContentLayout() {
        return layout_search_detail_content;
    }

    public void setDetailNameTextView(String name) {
        tv_detail_name.setText(name);
    }

    public void setDetailAddressTextView(String address) {
        tv_detail_address.setText(address);
    }

    /**
     * Besides the presenter path, the grid click handler calls this directly in state 0 to show
     * the distance to the tapped child.
     */
    public void setDetailBottomTextView(String bottom) {
        tv_detail_bottom_text.setText(bottom);
    }

    public void setDetailFavorImageViewVisibility(int visibility) {
        iv_detail_favor.setVisibility(visibility);
    }

    public SearchDetailView(Context context) {
        this(context, null);
    }

    public SearchDetailView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initPresenter() {
        searchDetailViewPresenter = new SearchDetailViewPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        // Landscape and portrait use different layouts. The grid column count in initView and the
        // item layout in onCreateViewHolder also branch on isLand, so all three must agree.
        return isLand() ? R.layout.view_search_detail : R.layout.view_search_detail_port;
    }

    @Override
    protected void initView(Context context) {
        this.mContext = context;
        // One listener serves the back, action, favourite and location buttons and dispatches on
        // the view id.
        OnSingleClickListener listener = new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                int viewId = v.getId();
                if (viewId == R.id.iv_search_detail_back) {
                    presenter.removeView(SearchDetailView.this);
                } else if (viewId == R.id.btn_details) {
                    // Null when no grid cell is selected. executeBtnClick then falls back to the
                    // parent POI.
                    PoiChildrenInfo selectedPoi = mDetailAdapter.getSelectedPoiChildrenInfo();
                    executeBtnClick(selectedPoi);
                } else if (viewId == R.id.iv_detail_favor) {
                    // getDetailPoi builds the record from the selected child or, failing that, the
                    // parent. changeFavoriteState returns the state after the toggle, which picks
                    // both the toast text and the icon.
                    StoragePoiInfo storagePoiInfo = getDetailPoi();
                    boolean isFavorite = changeFavoriteState(storagePoiInfo);
                    L.d(TAG, "onClick() storageType()=" + storagePoiInfo.getStorageType() + " isFavorite=" + isFavorite);
                    DialogUtils.INSTANCE.showToast(getContext(), isFavorite ? getResources().getString(R.string.favorite_success) : getResources().getString(R.string.favorite_cancel));
                    iv_detail_favor.setImageDrawable(ThemeManager.get().getMapTheme().drawable(getContext(), isFavorite ? R.drawable.baidu_dtls_ic_fav_sel : R.drawable.baidu_dtls_ic_fav_unsel));
                } else if (viewId == R.id.iv_location) {
                    if (presenter.mapUpdateListener != null) {
                        // Switches the map to follow the device location. onAdded and grid taps
                        // set NORMAL mode instead.
                        presenter.mapUpdateListener.onSetLocationMode(MyLocationConfiguration.LocationMode.FOLLOWING);
                    }
                }
            }
        };
        TranslucentStatusUtil.applyStatusBarMargin(findViewById(R.id.layout_search_detail), 0);
        this.layout_search_detail = (ConstraintLayout) findViewById(R.id.layout_search_detail);
        layout_search_detail_top = (LinearLayout) findViewById(R.id.layout_search_detail_top);
        iv_detail_bottom_icon = (ImageView) findViewById(R.id.iv_detail_bottom_icon);
        tv_detail_title = (TextView) findViewById(R.id.tv_detail_title);
        layout_search_detail_content = (ConstraintLayout) findViewById(R.id.layout_search_detail_content);
        iv_search_detail_back = (ImageView) findViewById(R.id.iv_search_detail_back);
        iv_search_detail_back.setOnClickListener(listener);
        tv_detail_name = (TextView) findViewById(R.id.tv_detail_name);
        tv_detail_address = (TextView) findViewById(R.id.tv_detail_address);
        tv_detail_bottom_text = (TextView) findViewById(R.id.tv_detail_bottom_text);
        layout_detail_bottom = findViewById(R.id.layout_detail_bottom);
        btn_details = (LinearLayout) findViewById(R.id.btn_details);
        btn_details.setOnClickListener(listener);
        iv_detail_favor = (ImageView) findViewById(R.id.iv_detail_favor);
        iv_detail_favor.setOnClickListener(listener);
        ivLocation = findViewById(R.id.iv_location);
        iv_location_icon =  (ImageView)findViewById(R.id.iv_location_icon);
        ivLocation.setOnClickListener(listener);
        mDetailRecyclerView = (RecyclerView) findViewById(R.id.rv_detail);
        // 3 columns in landscape, 4 in portrait.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, isLand() ? 3 : 4);
        mDetailRecyclerView.setLayoutManager(gridLayoutManager);
        mDetailAdapter = new DetailAdapter();
        mDetailRecyclerView.setAdapter(mDetailAdapter);
        helper = new AutoChangeWidthHelper(context);
        mLocationManager = BdLocationManager.get();

        initZoomInOutButton();
        // Runs after every view lookup, because it is given the root card layout.
        helper.initDisplay(isLand(), layout_search_detail);
    }

    /**
     * 镜像时刷新ui
     * @param startMirror 是否开启镜像
     */
    @Override
    public void setSplitMirror(boolean startMirror) {
        // Only when mirroring starts, and only if a bundle was already received, the saved bundle
        // is replayed to redraw the card. Stopping the mirror changes nothing here.
        super.setSplitMirror(startMirror);
        if(startMirror) {
            if(bundle != null) {
                refreshBundleInfo(bundle);
            }
        }
    }

    @Override
    public String selfTag() {
        return TAG;
    }

    @Override
    public void onAdded(Bundle bundle) {
        super.onAdded(bundle);
        // Old POI markers are cleared, and the listener is registered before refreshBundleInfo.
        // That way a uid lookup that setPoiState starts for a short name can deliver its result to
        // this view.
        BdSearchManager.get().onClearPoiMarkers();
        BdSearchManager.get().registerPoiSearchResultListener(poiSearchResultListener);
        if (presenter.mapUpdateListener != null) {
            // NORMAL mode stops the map from following the location, so the later recentring on
            // the POI is not overridden.
            presenter.mapUpdateListener.onSetLocationMode(MyLocationConfiguration.LocationMode.NORMAL);
        }
        // refreshBundleInfo may overwrite presenter.mState from the bundle's search type, so the
        // state-4 check below sees the state the bundle asked for.
        refreshBundleInfo(bundle);
        // 删除途经点模式：记录进入时的途经点数量并隐藏路线图层
        if (presenter.mState == 4) {
            List<BMapBridge.RoutePlanNode> routePlanNodes = BdRoutePlanManager.get().getWayPoints();
            mWayPointSizeOnEnter = routePlanNodes.size();
            BdRoutePlanManager.get().setRouteLayerVisible(false);
        }
    }


    @Override
    public void onThemeChanged(Theme theme) {
        super.onThemeChanged(theme);
        // Only the landscape root card gets the themed background.
        if (isLand()) {
            layout_search_detail.setBackground(theme.drawable(getContext(), R.drawable.theme_search_card_bg));
        }
        iv_location_icon.setImageDrawable(theme.drawable(getContext(), R.drawable.baidu_button_ic_cr_poi));
        ivLocation.setBackground(theme.drawable(getContext() , R.drawable.theme_search_card_bg));
        layout_search_detail_top.setBackground(theme.drawable(getContext(), R.drawable.theme_search_card_bg));
        iv_search_detail_back.setImageDrawable(theme.drawable(getContext(), R.drawable.baidu_title_ic_back));
        tv_detail_title.setTextColor(theme.color(R.color.b_c_t1));
        layout_search_detail_content.setBackground(theme.drawable(getContext(), R.drawable.theme_search_card_bg));
        tv_detail_name.setTextColor(theme.color(R.color.b_c_t1));
        tv_detail_address.setTextColor(theme.color(R.color.b_c_t2));
        layout_detail_bottom.setBackground(theme.drawable(getContext(), R.drawable.theme_search_card_bg));
        btn_details.setBackground(theme.drawable(getContext(), R.drawable.theme_search_button_state_bg));
        iv_detail_bottom_icon.setImageDrawable(theme.drawable(getContext(), R.drawable.baidu_dtls_ic_nav));
        tv_detail_bottom_text.setTextColor(theme.color(R.color.b_c_t4));
        // The icon is first reset to unselected and then corrected by updateDetailButtonState. The
        // null guard matters because getDetailPoi reads mSelectedPoiInfo whenever no child is
        // selected.
        iv_detail_favor.setImageDrawable(theme.drawable(getContext(), R.drawable.baidu_dtls_ic_fav_unsel));
        if (mSelectedPoiInfo != null) {
            updateDetailButtonState();
        }
        iv_detail_favor.setBackground(theme.drawable(getContext(), R.drawable.theme_search_textview_bg));
        mapZoomButtonView.onThemeChange(theme);
    }

    /**
     * A null bundle leaves every field unchanged. A search type of -1, the default when the key is
     * missing, keeps the current presenter.mState.
     */
    public void refreshBundleInfo(Bundle bundle) {
        if (bundle != null) {
            this.bundle = bundle;
            PoiInfo poiInfo = bundle.getParcelable("bundle_key_poi_info");
            mComeFrom = bundle.getString("bundle_where_to_setting");
            int searchType = bundle.getInt("bundle_key_search_type", -1);
            if (searchType != -1) {
                presenter.mState = searchType;
            }
            setPoiState(poiInfo);
            // setPoiState runs at once. The list load runs 100 ms later, and that path calls
            // notifyDataSetChanged, which derives map padding from the card's laid-out edges and
            // height.
            postDelayed(() -> {
                ArrayList<PoiChildrenInfo> detailResults =
                        bundle.getParcelableArrayList("bundle_key_poi_details");
                // The state argument 1 is only logged by setPoiInfoData. If bundle_key_poi_details
                // is missing, setPoiInfoData returns early and mSelectedPoiInfo stays as it was.
                setPoiInfoData(poiInfo, 1, detailResults, bundle.getInt("bundle_on_click_index"));
                // Runs after setPoiInfoData, because it needs mSelectedPoiInfo when no child is
                // selected.
                updateDetailButtonState();
            }, 100L);
        }
    }

    @Override
    public void onRemoved() {
        super.onRemoved();
        // Clears both the search and the selection markers and unregisters the listener that
        // onAdded registered.
        BdSearchManager.get().onClearPoiMarkers();
        BdSearchManager.get().onClearSelectMarkers();
        BdSearchManager.get().unRegisterPoiSearchResultListener(poiSearchResultListener);
        // The way-point check runs only in state 4 and only if onAdded took a count. The field is
        // then reset to -1 so a later removal does not reuse a stale count.
        if (presenter != null && presenter.mState == 4) {
            if (mWayPointSizeOnEnter != -1) {
                List<BMapBridge.RoutePlanNode> routePlanNodes = BdRoutePlanManager.get().getWayPoints();
                if (routePlanNodes.size() == mWayPointSizeOnEnter) {
                    BdRoutePlanManager.get().setRouteLayerVisible(true);
                }
            }
            mWayPointSizeOnEnter = -1;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * The zoom buttons forward to mapUpdateListener only when one is set. Otherwise a click does
     * nothing.
     */
    private void initZoomInOutButton() {
        mapZoomButtonView = (MapZoomButtonView) findViewById(R.id.map_zoom_button_view);
        onMapZoomCallBack = new OnMapZoomCallBackImpl(mapZoomButtonView, getContext());
        mapZoomButtonView.setOnClickButton(new MapZoomButtonView.OnClickButton() {
            @Override
            public void clickZoomInButton() {
                if (presenter.mapUpdateListener != null) {
                    presenter.mapUpdateListener.onZoomIn();
                }
            }

            @Override
            public void clickZoomOutButton() {
                if (presenter.mapUpdateListener != null) {
                    presenter.mapUpdateListener.onZoomOut();
                }
            }
        });
    }

    /**
     * The target is the selected child when there is one, otherwise the parent POI, and either one
     * needs a location.
     */
    private void executeBtnClick(PoiChildrenInfo selectedPoi) {
        // 执行规划路线
        if (presenter.mState == 0) {
            if (selectedPoi == null) {
                if (mSelectedPoiInfo != null && mSelectedPoiInfo.getLocation() != null) {
                    L.e(TAG, "onClick() selectedPoi == null");
                    // With no child selected, a route to the parent is planned and the method
                    // returns. If the parent has no location, control falls to the child check
                    // below, which does nothing for a null child.
                    presenter.planRoute(mContext,
                            mSelectedPoiInfo.getLocation().latitude,
                            mSelectedPoiInfo.getLocation().longitude,
                            mSelectedPoiInfo.getName(),
                            mSelectedPoiInfo.getAddress(),
                            mSelectedPoiInfo.getUid()
                    );
                    return;
                }
            }
            if (selectedPoi != null
                    && selectedPoi.getLocation() != null) {
                presenter.planRoute(mContext,
                        selectedPoi.getLocation().latitude,
                        selectedPoi.getLocation().longitude,
                        selectedPoi.getName(),
                        selectedPoi.getAddress(),
                        selectedPoi.getUid()
                );
            }

            // 处理 设为家/公司/途径点
        } else {
            // Stays null when neither the child nor the parent has a location. States 1 and 2
            // still pass that null to the store, while state 3 requires a non-null value.
            StoragePoiInfo storagePoiInfo = null;
            if (selectedPoi == null) {
                if (mSelectedPoiInfo != null && mSelectedPoiInfo.getLocation() != null) {
                    L.e(TAG, "onClick() selectedPoi == null");
                    // Type 2 is set for these records. Favourites built in changeFavoriteState use
                    // type 1.
                    storagePoiInfo = new StoragePoiInfo(2,
                            mSelectedPoiInfo.getLocation().latitude,
                            mSelectedPoiInfo.getLocation().longitude,
                            mSelectedPoiInfo.getName(),
                            mSelectedPoiInfo.getAddress(),
                            mSelectedPoiInfo.getUid());
                }
            } else if (selectedPoi.getLocation() != null) {
                storagePoiInfo = new StoragePoiInfo(2,
                        selectedPoi.getLocation().latitude,
                        selectedPoi.getLocation().longitude,
                        selectedPoi.getName(),
                        selectedPoi.getAddress(),
                        selectedPoi.getUid());
            }
            if (presenter.mState == 1) {
                StoragePoiManager.get().saveHomePoi(getContext(), storagePoiInfo);
            } else if (presenter.mState == 2) {
                StoragePoiManager.get().saveCompanyPoi(getContext(), storagePoiInfo);
            } else if (presenter.mState == 3 && storagePoiInfo != null) {
                // Adding a way point needs a network connection. This early return also skips
                // popReserveFollow, so the card stays open.
                if (!NetUtils.isOpenNetWork(mContext)) {
                    DialogUtils.INSTANCE.showToast(mContext, mContext.getString(R.string.map_sdk_no_network));
                    return;
                }
                BMapBridge.RoutePlanNode node = new BMapBridge.RoutePlanNode(storagePoiInfo.getLatitude(),
                        storagePoiInfo.getLongitude(), storagePoiInfo.getName(),
                        storagePoiInfo.getAddress(), storagePoiInfo.getUid());
                int ret = BdRoutePlanManager.get().addWayPoint(node);
                // Each return code from 0 to 3 shows its own toast. Any other code shows nothing
                // and carries on to popReserveFollow.
                switch (ret) {
                    case 0:
                        DialogUtils.INSTANCE.showToast(getContext(), getContext().getString(R.string.map_way_point_added));
                        break;
                    case 1:
                        DialogUtils.INSTANCE.showToast(getContext(), getContext().getString(R.string.map_way_point_s_error));
                        break;
                    case 2:
                        DialogUtils.INSTANCE.showToast(getContext(), getContext().getString(R.string.map_way_point_e_error));
                        break;
                    case 3:
                        DialogUtils.INSTANCE.showToast(getContext(), getContext().getString(R.string.map_way_point_i_error));
                        break;
                }
            } else if (presenter.mState == 4) {
                // The index defaults to 0 when there is no bundle or the key is missing, so the
                // first way point is removed.
                int index = 0;
                if (bundle != null) {
                    index = bundle.getInt("bundle_key_way_point_index", 0);
                }
                BdRoutePlanManager.get().removeWayPoint(index);
                DialogUtils.INSTANCE.showToast(getContext(), getContext().getString(R.string.map_way_point_removed));
            }
            // Runs after every non-zero state branch, including when states 1 and 2 had no record
            // to save. The only exception is the no-network return in state 3.
            presenter.popReserveFollow();
        }
    }

    /**
     * Always refreshes the grid. A null poiInfo stops after that, without padding or a marker.
     */
    public void notifyDataSetChanged(PoiInfo poiInfo, int currentIndex) {
        mDetailAdapter.notifyDataSetChanged();
        if (poiInfo == null) {
            return;
        }
        if (presenter.mapUpdateListener != null) {
            int left ;
            int top;
            int right;
            int bottom;
            // Landscape: the card sits on the left, so the map's left padding is the card's right
            // edge plus 16 dp. With the card's right edge at 400 px and 16 dp equal to 32 px, the
            // left padding is 432. Portrait: the top padding clears the title bar plus 8 dp, and
            // the bottom padding is the content card's height plus 8 dp.
            if (isLand()) {
                left = layout_search_detail.getRight() + DisplayUtil.dp2Px(mContext, 16.0F);
                top = 0;
                right = 0;
                bottom = 0;
            } else {
                left = 0;
                top = layout_search_detail_top.getBottom() + DisplayUtil.dp2Px(mContext, 8.0F);
                right = 0;
                bottom = layout_search_detail_content.getHeight() + DisplayUtil.dp2Px(mContext, 8.0F);
            }
            presenter.mapUpdateListener.onSetMapPadding(left, top, right, bottom);
        }
        // The selection marker always marks the parent POI, whichever child is highlighted.
        BdSearchManager.get().onAddSelectMarker(poiInfo.getLocation());
    }

    /**
     * 改变收藏状态
     *
     * @param storagePoiInfo 当前详情点
     * @return 改变后是否已收藏
     */
    private boolean changeFavoriteState(StoragePoiInfo storagePoiInfo) {
        // Looks for a stored favourite near the given point using isSamePoint and stops at the
        // first match. A match is deleted by its list index; no match means the point is added as
        // a new favourite.
        List<StoragePoiInfo> storagePoiInfoList = StoragePoiManager.get().getFavoritePois(getContext());
        int index = -1;
        if (storagePoiInfo != null && storagePoiInfoList != null) {
            for (int i = 0; i < storagePoiInfoList.size(); i++) {
                StoragePoiInfo poiInfo = storagePoiInfoList.get(i);
                if (isSamePoint(poiInfo, storagePoiInfo)) {
                    index = i;
                    // The stored record replaces the argument, so the removal notice to
                    // BdSearchManager carries the saved entry rather than the freshly built one.
                    storagePoiInfo = poiInfo;
                    break;
                }
            }
        }
        if (index != -1) {
            // cancel
            StoragePoiManager.get().deleteFavoritePoi(getContext(), index);
            BdSearchManager.get().onUpDateCollect(storagePoiInfo, false);
            return false;
        } else {
            // add
            storagePoiInfo.setStorageType(1);
            StoragePoiManager.get().addFavoritePoi(getContext(), storagePoiInfo);
            BdSearchManager.get().onUpDateCollect(storagePoiInfo, true);
            return true;
        }
    }

    /**
     * Points match when DistanceUtil.getDistance gives less than 100 between them. For example,
     * points 40 apart match and points 150 apart do not. A null on either side never matches.
     */
    private boolean isSamePoint(StoragePoiInfo info1, StoragePoiInfo info2) {
        if (info1 == null || info2 == null) return false;
        LatLng latLng1 = new LatLng(info1.getLatitude(), info1.getLongitude());
        LatLng latLng2 = new LatLng(info2.getLatitude(), info2.getLongitude());
        return DistanceUtil.getDistance(latLng1, latLng2) < 100;
    }

    /**
     * Uses the same proximity match as changeFavoriteState but only reads the store, then sets the
     * icon from the current map theme. An empty or null favourites list shows the unselected icon.
     */
    public void updateDetailButtonState() {
        StoragePoiInfo storagePoiInfo = getDetailPoi();
        List<StoragePoiInfo> storagePoiInfoList = StoragePoiManager.get().getFavoritePois(getContext());
        boolean isFavorite = false;
        if (storagePoiInfo != null && storagePoiInfoList != null) {
            for (StoragePoiInfo info : storagePoiInfoList) {
                if (isSamePoint(info, storagePoiInfo)) {
                    isFavorite = true;
                    break;
                }
            }
        }
        Theme theme = ThemeManager.get().getMapTheme();
        iv_detail_favor.setImageDrawable(theme.drawable(getContext(), isFavorite ? R.drawable.baidu_dtls_ic_fav_sel : R.drawable.baidu_dtls_ic_fav_unsel));
    }

    /**
     * Prefers the selected grid child and falls back to the parent POI. When nothing is selected,
     * mSelectedPoiInfo must be set. This constructor sets no storage type, unlike the records in
     * executeBtnClick.
     */
    private StoragePoiInfo getDetailPoi() {
        PoiChildrenInfo selectedPoi = mDetailAdapter.getSelectedPoiChildrenInfo();
        StoragePoiInfo storagePoiInfo;
        if (selectedPoi == null) {
            L.e(TAG, "onClick() selectedPoi == null");
            storagePoiInfo = new StoragePoiInfo(
                    mSelectedPoiInfo.getLocation().latitude,
                    mSelectedPoiInfo.getLocation().longitude,
                    mSelectedPoiInfo.getName(),
                    mSelectedPoiInfo.getAddress(),
                    mSelectedPoiInfo.getUid());
        } else {
            storagePoiInfo = new StoragePoiInfo(
                    selectedPoi.getLocation().latitude,
                    selectedPoi.getLocation().longitude,
                    selectedPoi.getName(),
                    selectedPoi.getAddress(),
                    selectedPoi.getUid());
        }
        return storagePoiInfo;
    }

    public void setPoiState(PoiInfo poiInfo) {
        searchDetailViewPresenter.setDetailNameTextView(poiInfo.getName());
        LatLng startLatLng = poiInfo.location;
        // The distance is measured from the POI to the latest location that BdLocationManager
        // holds. The same formatted value prefixes the address and, in state 0, becomes the button
        // text.
        LatLng endLatLng = new LatLng(mLocationManager.getCurrentLat(), mLocationManager.getCurrentLon());
        double distance = DistanceUtil.getDistance(startLatLng, endLatLng);
        String formatDistance = FormatUtil.formatDistance(getContext(), distance);
        searchDetailViewPresenter.setDetailAddressTextView(formatDistance + " " + poiInfo.getAddress());

        // States 0 to 2 keep the favourite icon visible. States 3 and 4 hide the favourite icon,
        // the location button and the button icon, and this method never makes the last two
        // visible again. Any other state leaves the button text unchanged.
        if (presenter.mState == 0) {
            searchDetailViewPresenter.setDetailBottomTextView(formatDistance);
            searchDetailViewPresenter.setDetailFavorImageViewVisibility(View.VISIBLE);
        } else if (presenter.mState == 1) {
            searchDetailViewPresenter.setDetailBottomTextView("设置家");
            searchDetailViewPresenter.setDetailFavorImageViewVisibility(View.VISIBLE);
        } else if (presenter.mState == 2) {
            searchDetailViewPresenter.setDetailBottomTextView("设置公司");
            searchDetailViewPresenter.setDetailFavorImageViewVisibility(View.VISIBLE);
        } else if (presenter.mState == 3) {
            searchDetailViewPresenter.setDetailBottomTextView(getContext().getString(R.string.map_way_point_set));
            searchDetailViewPresenter.setDetailFavorImageViewVisibility(View.GONE);
            ivLocation.setVisibility(GONE);
            iv_detail_bottom_icon.setVisibility(GONE);
        } else if (presenter.mState == 4) {
            searchDetailViewPresenter.setDetailBottomTextView(getContext().getString(R.string.map_way_point_delete));
            searchDetailViewPresenter.setDetailFavorImageViewVisibility(View.GONE);
            ivLocation.setVisibility(GONE);
            iv_detail_bottom_icon.setVisibility(GONE);
        }

        // A name of 0 or 1 characters with a uid starts a detail search. poiSearchResultListener
        // later replaces the name with the first result's name. This check assumes getName is
        // non-null.
        if (poiInfo.getName().length() <= 1 && !TextUtils.isEmpty(poiInfo.getUid())) {
            BdSearchManager.get().searchUid(poiInfo.getUid());
        }

    }

    /**
     * If either argument is null, the method returns without touching any state. Otherwise the
     * presenter's list is cleared and refilled in place, so the adapter keeps reading the same
     * list object.
     */
    public void setPoiInfoData(PoiInfo poiInfo, int state, ArrayList<PoiChildrenInfo> detailResults, int currentIndex) {
        L.d(TAG, "setPoiInfoData: " + String.format("[poiInfo %s , state %s , detailResults %s] ", poiInfo, state, detailResults == null ? 0 : detailResults.size()));
        if (poiInfo == null || detailResults == null) {
            L.e(TAG, "setPoiInfoData: [poiInfo is null || detailResults is null]");
            return;
        }
        mSelectedPoiInfo = poiInfo;
        searchDetailViewPresenter.mDetailResults.clear();
        // The adapter's selectedPosition is not reset here. If it now lies outside the new list,
        // getSelectedPoiChildrenInfo returns null.
        searchDetailViewPresenter.mDetailResults.addAll(detailResults);
        if (presenter.mapUpdateListener != null) {
            // The map is recentred on the parent and reset to the default zoom before padding and
            // the marker are applied.
            presenter.mapUpdateListener.onUpdateMapScreen(poiInfo.getLocation());
            presenter.mapUpdateListener.onZoomDefault();
        }
        notifyDataSetChanged(poiInfo, currentIndex);
    }

    private final PoiSearchResultListener poiSearchResultListener = new PoiSearchResultListener() {
        @Override
        public void onGetPoiDetailResult(PoiDetailSearchResult poiDetailSearchResult) {
            // Only a result with no error and at least one detail is used, and only the first
            // detail's name is shown. Failures and empty results leave the name as it is.
            if (poiDetailSearchResult != null && poiDetailSearchResult.error == SearchResult.ERRORNO.NO_ERROR) {
                List<PoiDetailInfo> poiDetailInfos = poiDetailSearchResult.getPoiDetailInfoList();
                if (poiDetailInfos != null && poiDetailInfos.size() > 0) {
                    PoiDetailInfo poiDetailInfo = poiDetailInfos.get(0);
                    searchDetailViewPresenter.setDetailNameTextView(poiDetailInfo.getName());
                }
            }
        }
    };

    public OnMapZoomCallBack getMapZoomCallBack() {
        return onMapZoomCallBack;
    }

    /**
     * Holds one grid cell. Its click handler toggles the selection and recentres the map on the
     * tapped child.
     */
    private class DetailHolder extends RecyclerView.ViewHolder {

        TextView tv_name;

        public DetailHolder(View itemView) {
            super(itemView);
            this.tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            itemView.setOnClickListener(v -> {
                // A holder no longer bound to an adapter position ignores clicks.
                if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                    return;
                }
                // 设置模式
                if (presenter.mapUpdateListener != null) {
                    presenter.mapUpdateListener.onSetLocationMode(MyLocationConfiguration.LocationMode.NORMAL);
                }
                int lastIndex = mDetailAdapter.getSelectedPosition();
                int currentIndex = getAdapterPosition();
                // 已选中 再次点击，取消选中
                if (currentIndex == lastIndex) {
                    mDetailAdapter.setSelectedPosition(RecyclerView.NO_POSITION);
                    mDetailAdapter.notifyItemChanged(currentIndex);
                    // 重新选中 先释放原先选中 在点亮当前选中
                } else {
                    mDetailAdapter.setSelectedPosition(currentIndex);
                    mDetailAdapter.notifyItemChanged(lastIndex);
                    mDetailAdapter.notifyItemChanged(currentIndex);
                    PoiChildrenInfo poiChildrenInfo = searchDetailViewPresenter.mDetailResults.get(currentIndex);
                    L.d(TAG, "DetailHolder() poiChildrenInfo=" + poiChildrenInfo);
                    double distance = DistanceUtil.getDistance(poiChildrenInfo.getLocation(), new LatLng(mLocationManager.getCurrentLat(), mLocationManager.getCurrentLon()));
                    // Only state 0 shows the distance on the button. The other states keep their
                    // action label.
                    if (presenter.mState == 0) {
                        setDetailBottomTextView(FormatUtil.formatDistance(getContext(), distance));
                    }
                    if (presenter.mapUpdateListener != null) {
                        presenter.mapUpdateListener.onUpdateMapScreen(poiChildrenInfo.getLocation());
                    }
                }
            });
        }
    }

    /**
     * Backed directly by the presenter's mDetailResults. selectedPosition is the single
     * highlighted index, or NO_POSITION when none is highlighted.
     */
    private class DetailAdapter extends RecyclerView.Adapter<DetailHolder> {

        private int selectedPosition = RecyclerView.NO_POSITION;

        public int getSelectedPosition() {
            return selectedPosition;
        }

        public void setSelectedPosition(int selectedPosition) {
            this.selectedPosition = selectedPosition;
            L.d(TAG, "setSelectedPosition() selectedPosition=" + selectedPosition);
        }

        public PoiChildrenInfo getSelectedPoiChildrenInfo() {
            L.d(TAG, "getSelectedPoiChildrenInfo()");
            int size = searchDetailViewPresenter.mDetailResults.size();
            // Returns null when the list is empty or the index is out of range. For example, with
            // 4 children and selectedPosition 4, the result is null.
            if (size == 0 || selectedPosition < 0 || selectedPosition > size - 1) {
                L.d(TAG, "getSelectedPoiChildrenInfo() -> return null, size=" + size + " selectedPosition=" + selectedPosition);
                return null;
            }
            return searchDetailViewPresenter.mDetailResults.get(selectedPosition);
        }

        @Override
        public DetailHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(isLand() ? R.layout.item_float_detail : R.layout.item_float_detail_port, parent, false);
            return new DetailHolder(view);
        }

        @Override
        public void onBindViewHolder(DetailHolder holder, int position) {
            // Colours and backgrounds are read from the current map theme on every bind, so a
            // rebind picks up a theme change. The selected cell also gets setSelected(true) so
            // state-based drawables can react.
            PoiChildrenInfo poi = searchDetailViewPresenter.mDetailResults.get(position);
            Theme theme = ThemeManager.get().getMapTheme();
            holder.tv_name.setText(poi.getShowName());
            holder.tv_name.setSelected(selectedPosition == position);
            if (selectedPosition == position) {
                holder.tv_name.setTextColor(theme.color(R.color.b_c_t3));
                holder.tv_name.setBackground(theme.drawable(getContext(), R.drawable.search_detail_item_selected_bg));
            } else {
                holder.tv_name.setTextColor(theme.color(R.color.b_c_t1));
                holder.tv_name.setBackground(theme.drawable(getContext(), R.drawable.search_detail_item_bg));
            }
        }

        @Override
        public int getItemCount() {
            // The count comes from the shared list, so every mutation of it must be followed by a
            // notify call, as setPoiInfoData does through notifyDataSetChanged.
            return searchDetailViewPresenter.mDetailResults.size();
        }
    }

}
