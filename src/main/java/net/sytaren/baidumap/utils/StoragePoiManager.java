/*
 * Stores map places in shared preferences (through SpUtil) as JSON: one home entry and one company
 * entry, plus history and favorite lists. The two lists live in in-memory caches that init fills.
 * Each list edit changes the cached list in place, rewrites the whole list under its key, then
 * notifies every registered DisposeCallBack on the caller's thread. init must run before any edit:
 * the add and delete methods return without doing anything while their cache is null.
 */
package net.sytaren.baidumap.utils;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonArray;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.sytaren.baidumap.model.StoragePoiInfo;
import net.fennora.sytaren.utils.GsonUtils;
import net.fennora.sytaren.utils.L;

/**
 * Singleton reached through get(). Home and company are read from storage on every call, while the
 * lists are served from the caches.
 */
public class StoragePoiManager {

    private static final String TAG = "StoragePoiManager";

    /**
     * Listener whose methods all default to no-ops, so an implementer overrides only the events it
     * needs. Each method fires synchronously from the matching save, list write or delete.
     */
    public interface DisposeCallBack {
        default void setHomePoi() {
        }

        default void setCompanyPoi() {
        }

        default void onHistoryListChange() {
        }

        default void onFavoriteListChange() {
        }

        default void deleteHomeResult(boolean success) {
        }

        default void deleteCompanyResult(boolean success) {
        }
    }

    /**
     * Notification loops iterate over a snapshot, so a callback may register or unregister during
     * a notification without a ConcurrentModificationException.
     */
    private final List<DisposeCallBack> callBacks = new CopyOnWriteArrayList<>();

    private static volatile StoragePoiManager mInstance;

    private StoragePoiManager() {
    }

    /**
     * Creates the instance on the first call. The caches are instance fields, so they last as long
     * as this static instance.
     */
    public static StoragePoiManager get() {
        if (mInstance == null) {
            mInstance = new StoragePoiManager();
        }
        return mInstance;
    }

    /**
     * Both caches stay null until init. While null, the add and delete methods skip silently, and
     * the getters fall back to reading storage.
     */
    private List<StoragePoiInfo> mHistoryListCache;
    private List<StoragePoiInfo> mFavoriteListCache;

    /**
     * The getters return an existing cache as is, so calling init again keeps the current lists
     * rather than reloading them.
     */
    public void init(Context context) {
        mHistoryListCache = getHistoryPois(context);
        mFavoriteListCache = getFavoritePois(context);
    }

    /**
     * A null entry is only logged: nothing is written, no toast is shown and no callback fires.
     * Otherwise the previous home entry is overwritten.
     */
    public void saveHomePoi(Context context, StoragePoiInfo storagePoiInfo) {
        if (storagePoiInfo == null) {
            L.e(TAG, "saveHomePoi: storagePoiInfo is null");
            return;
        }
        String jsonStr = GsonUtils.toJson(storagePoiInfo);
        SpUtil.put(context, "baiduMap_home", jsonStr);
        DialogUtils.INSTANCE.showToast(context, "设置成功");
        for (DisposeCallBack callBack : callBacks) {
            callBack.setHomePoi();
        }
    }

    /**
     * Returns null when nothing is stored under the key or the stored string is empty; otherwise
     * it parses a fresh object on each call.
     */
    public StoragePoiInfo getHomePoi(Context context) {
        String str = SpUtil.getString(context, "baiduMap_home", "");
        L.d(TAG, "getHomePoi() " + str);
        if (!TextUtils.isEmpty(str)) {
            StoragePoiInfo info = GsonUtils.fromJson(str, StoragePoiInfo.class);
            L.d(TAG, "getHomePoi() info=" + info);
            return info;
        }
        return null;
    }

    /**
     * Same flow as saveHomePoi, with its own key and the setCompanyPoi event.
     */
    public void saveCompanyPoi(Context context, StoragePoiInfo storagePoiInfo) {
        if (storagePoiInfo == null) {
            L.e(TAG, "saveCompanyPoi: storagePoiInfo is null");
            return;
        }
        String jsonStr = GsonUtils.toJson(storagePoiInfo);
        SpUtil.put(context, "baiduMap_company", jsonStr);
        DialogUtils.INSTANCE.showToast(context, "设置成功");
        for (DisposeCallBack callBack : callBacks) {
            callBack.setCompanyPoi();
        }
    }

    public StoragePoiInfo getCompanyPoi(Context context) {
        String str = SpUtil.getString(context, "baiduMap_company", "");
        L.d(TAG, "getCompanyPoi() " + str);
        if (!TextUtils.isEmpty(str)) {
            StoragePoiInfo info = GsonUtils.fromJson(str, StoragePoiInfo.class);
            L.d(TAG, "getCompanyPoi() info=" + info);
            return info;
        }
        return null;
    }

    /**
     * Moves the place to the front of the history, dropping an older copy first, then persists the
     * list. A null place or a place with an empty name is rejected.
     */
    public void addHistoryPoi(Context context, StoragePoiInfo storagePoiInfo) {
        L.d(TAG, "addHistoryPoi() storagePoiInfo=" + storagePoiInfo);
        if (storagePoiInfo == null || TextUtils.isEmpty(storagePoiInfo.getName())) {
            L.e(TAG, "addHistoryPoi: storagePoiInfo is null or name is null");
            return;
        }
        // 判断是否已经存在，如果存在则删除,名称或地址相同则删除
        if (mHistoryListCache != null) {
            for (int i = 0; i < mHistoryListCache.size(); i++) {
                StoragePoiInfo item = mHistoryListCache.get(i);
                // An address match counts only when the new place has a non-empty address, so two
                // entries that both lack an address are not treated as duplicates.
                boolean addressIsSame = !TextUtils.isEmpty(storagePoiInfo.getAddress()) && storagePoiInfo.getAddress().equals(item.getAddress());
                if (TextUtils.equals(storagePoiInfo.getName(), item.getName()) || addressIsSame) {
                    // Only the first duplicate is removed; the loop breaks so the index does not
                    // shift mid-scan.
                    mHistoryListCache.remove(i);
                    break;
                }
            }
            // 只存储最近的20条
            mHistoryListCache.add(0, storagePoiInfo);
            // At most one item is added per call, so removing one item trims the list back to the
            // cap. For example, 20 unique entries plus a new one make 21, and the oldest is
            // dropped, leaving 20.
            if (mHistoryListCache.size() > 20) {
                mHistoryListCache.remove(mHistoryListCache.size() - 1);
            }
            get().saveHistoryPois(context, mHistoryListCache);
        }
    }

    /**
     * Does nothing when the cache is null or empty. Otherwise index must be a valid position in
     * the cached list.
     */
    public void deleteHistoryPoi(Context context, int index) {
        if (mHistoryListCache == null || mHistoryListCache.size() <= 0) {
            return;
        }
        mHistoryListCache.remove(index);
        get().saveHistoryPois(context, mHistoryListCache);
    }

    /**
     * Serializes and stores the whole list, not a diff, then fires onHistoryListChange.
     */
    private void saveHistoryPois(Context context, List<StoragePoiInfo> infos) {
        String jsonStr = GsonUtils.toJson(infos);
        L.d(TAG, "saveHistoryPois() " + jsonStr);
        SpUtil.put(context, "baiduMap_history", jsonStr);
        callBack_onHistoryListChange();
    }

    /**
     * Returns the cache object itself when loaded, so a caller that edits the result edits the
     * cache. Before init, each call parses a new list that is not cached; with nothing stored it
     * returns an empty list.
     */
    public List<StoragePoiInfo> getHistoryPois(Context context) {
        if (mHistoryListCache != null) {
            return mHistoryListCache;
        }
        String str = SpUtil.getString(context, "baiduMap_history", "");
        L.d(TAG, "getHistoryPois() " + str);
        if (!TextUtils.isEmpty(str)) {
            JsonArray jsonArray = GsonUtils.parseStringAsJsonArray(str);
            List<StoragePoiInfo> infos = new ArrayList<>();
            for (int i = 0; i < jsonArray.size(); i++) {
                StoragePoiInfo info = GsonUtils.fromJson(jsonArray.get(i), StoragePoiInfo.class);
                infos.add(info);
            }
            L.d(TAG, "getHistoryPois() infos.size()=" + infos.size());
            return infos;
        }
        return new ArrayList<>();
    }

    /**
     * A favorite matches when its coordinates match or its name equals the given name. Returns
     * false while the cache is not loaded.
     */
    public boolean isPoiInfoInFavoriteList(StoragePoiInfo storagePoiInfo) {
        if (storagePoiInfo == null) {
            return false;
        }
        if (mFavoriteListCache != null) {
            for (int i = 0; i < mFavoriteListCache.size(); i++) {
                StoragePoiInfo item = mFavoriteListCache.get(i);
                if (item.isLatLngSame(storagePoiInfo) || item.getName().equals(storagePoiInfo.getName())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Unpins the place, drops an existing favorite at the same coordinates, and inserts the place
     * just after the pinned block. Unlike history, duplicates here are detected by coordinates
     * only.
     */
    public void addFavoritePoi(Context context, StoragePoiInfo storagePoiInfo) {
        if (storagePoiInfo == null || TextUtils.isEmpty(storagePoiInfo.getName())) {
            L.e(TAG, "addFavoritePoi: storagePoiInfo is null or name is null");
            return;
        }
        storagePoiInfo.setIsStick(0);

        if (mFavoriteListCache != null) {
            for (int i = 0; i < mFavoriteListCache.size(); i++) {
                StoragePoiInfo item = mFavoriteListCache.get(i);
                if (item.isLatLngSame(storagePoiInfo)) {
                    mFavoriteListCache.remove(i);
                    break;
                }
            }
            // 置顶的最后一个索引
            int lastTopIndex = getFavoriteListLastTopIndex();
            // 优先插入到最后一个置顶的数据后面,如果没有就插到第一个
            if (lastTopIndex + 1 < mFavoriteListCache.size()) {
                mFavoriteListCache.add(lastTopIndex + 1, storagePoiInfo);
            } else {
                mFavoriteListCache.add(storagePoiInfo);
            }
            get().saveFavoritePois(context, mFavoriteListCache);
        }
    }

    /**
     * Scans from the end and returns the last pinned position, or -1 if nothing is pinned. It
     * relies on pinned entries being grouped at the front.
     */
    private int getFavoriteListLastTopIndex() {
        int lastTopIndex = -1;
        for (int i = mFavoriteListCache.size() - 1; i >= 0; i--) {
            if (mFavoriteListCache.get(i).getIsStick() == 1) {
                lastTopIndex = i;
                break;
            }
        }
        return lastTopIndex;
    }

    /**
     * Same guards and persistence as deleteHistoryPoi, but it notifies onFavoriteListChange.
     */
    public void deleteFavoritePoi(Context context, int index) {
        if (mFavoriteListCache == null || mFavoriteListCache.size() <= 0) {
            return;
        }
        mFavoriteListCache.remove(index);
        get().saveFavoritePois(context, mFavoriteListCache);
    }

    private void saveFavoritePois(Context context, List<StoragePoiInfo> infos) {
        String jsonStr = GsonUtils.toJson(infos);
        L.d(TAG, "saveFavoritePois() " + jsonStr);
        SpUtil.put(context, "baiduMap_favorite", jsonStr);
        callBack_onFavoriteListChange();
    }

    /**
     * Same caching rules as getHistoryPois. Stored favorites are also reordered so pinned ones
     * come first.
     */
    public List<StoragePoiInfo> getFavoritePois(Context context) {
        if (mFavoriteListCache != null) {
            return mFavoriteListCache;
        }
        String str = SpUtil.getString(context, "baiduMap_favorite", "");
        L.d(TAG, "getFavoritePois() " + str);
        if (!TextUtils.isEmpty(str)) {
            JsonArray jsonArray = GsonUtils.parseStringAsJsonArray(str);
            List<StoragePoiInfo> infos = new ArrayList<>();
            for (int i = 0; i < jsonArray.size(); i++) {
                StoragePoiInfo info = GsonUtils.fromJson(jsonArray.get(i), StoragePoiInfo.class);
                infos.add(info);
            }
            // 按照isStick排序
            Collections.sort(infos, (o1, o2) -> {
                if (o1.getIsStick() == 1 && o2.getIsStick() != 1) {
                    return -1;
                } else if (o1.getIsStick() != 1 && o2.getIsStick() == 1) {
                    return 1;
                }
                return 0;
            });
            L.d(TAG, "getFavoritePois() infos.size()=" + infos.size());
            return infos;
        }
        return new ArrayList<>();
    }

    /**
     * Type 0 selects history and any other value selects favorites. An out-of-range index yields
     * false instead of throwing.
     */
    public boolean isTopPinned(Context context, int type, int index) {
        List<StoragePoiInfo> list = type == 0 ? getHistoryPois(context) : getFavoritePois(context);
        return list != null && index >= 0 && index < list.size() && list.get(index).getIsStick() == 1;
    }

    /**
     * Clears the pin flag and moves the entry to the first unpinned slot, the boundary after the
     * pinned block. For example, [A*,B*,C] with index 0 becomes [B*,A,C]. In a one-item list only
     * the flag changes before saving.
     */
    public void cancelPinned(Context context, int type, int index) {
        L.d(TAG, "cancelPinned");
        List<StoragePoiInfo> list = type == 0 ? getHistoryPois(context) : getFavoritePois(context);
        if (list != null && index >= 0 && index < list.size()) {
            StoragePoiInfo storagePoiInfo = list.get(index);
            storagePoiInfo.setIsStick(0);
            int beforeCancelListSize = list.size();

            // 从当前位置删除
            if (list.size() > 1) {
                // Removes the first element equal to the entry; the list is then one shorter.
                list.remove(storagePoiInfo);

                // 重新添加到置顶和非置顶集合的分隔处（如果在）
                boolean isAdd = false;
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getIsStick() == 0) {
                        list.add(i, storagePoiInfo);
                        isAdd = true;
                        break;
                    }
                }
                // When every remaining entry is pinned, no slot is found, so the entry is
                // appended. For example, [A*,B*] with index 0 becomes [B*,A].
                if (beforeCancelListSize > list.size() && !isAdd) {
                    list.add(storagePoiInfo);
                }
            }
            // 保存到本地
            if (type == 0) {
                saveHistoryPois(context, list);
            } else {
                saveFavoritePois(context, list);
            }
        } else {
            L.e(TAG, "error list = " + list + ", index = " + index);
        }
    }

    /**
     * Marks the entry pinned and moves it to index 0, so the newest pin sits ahead of older pins.
     * For example, [A*,B,C] with index 2 becomes [C*,A*,B].
     */
    public void topPinned(Context context, int type, int index) {
        L.d(TAG, "topPinned");
        List<StoragePoiInfo> list = type == 0 ? getHistoryPois(context) : getFavoritePois(context);
        if (list != null && index >= 0 && index < list.size()) {
            StoragePoiInfo storagePoiInfo = list.get(index);
            storagePoiInfo.setIsStick(1);

            // 从当前位置删除
            list.remove(storagePoiInfo);

            // 添加到列表开头
            list.add(0, storagePoiInfo);
            // 保存到本地
            if (type == 0) {
                saveHistoryPois(context, list);
            } else {
                saveFavoritePois(context, list);
            }
        } else {
            L.e(TAG, "error list = " + list + ", index = " + index);
        }
    }

    /**
     * Reports success unconditionally after removing the key, whether or not a home entry was
     * stored.
     */
    public void deleteHomePoi(Context context) {
        SpUtil.remove(context, "baiduMap_home");
        callBack_deleteHomeResult(true);
    }

    public void deleteCompanyPoi(Context context) {
        SpUtil.remove(context, "baiduMap_company");
        callBack_deleteCompanyResult(true);
    }

    /**
     * Ignores null and any callback that is already registered, so each listener is notified at
     * most once per event.
     */
    public void registerCallBack(DisposeCallBack callback) {
        if (callback == null) {
            return;
        }
        if (!callBacks.contains(callback)) {
            L.d(TAG, "registerCallBack: callBack = " + callback);
            callBacks.add(callback);
        }
    }

    public void unregisterCallBack(DisposeCallBack callback) {
        if (callback == null) {
            return;
        }
        L.d(TAG, "unregisterCallBack: callBack = " + callback);
        callBacks.remove(callback);
    }

    /**
     * These helpers fan one event out to every registered callback, in registration order.
     */
    private void callBack_deleteHomeResult(boolean success) {
        for (DisposeCallBack callBack : callBacks) {
            callBack.deleteHomeResult(success);
        }
    }

    private void callBack_deleteCompanyResult(boolean success) {
        for (DisposeCallBack callBack : callBacks) {
            callBack.deleteCompanyResult(success);
        }
    }

    private void callBack_onHistoryListChange() {
        for (DisposeCallBack callBack : callBacks) {
            callBack.onHistoryListChange();
        }
    }

    private void callBack_onFavoriteListChange() {
        for (DisposeCallBack callBack : callBacks) {
            callBack.onFavoriteListChange();
        }
    }

}
