/*
 * POI search, marker and team overlay callbacks. Every method has a default, so implementers
 * override only the events they handle. getType is the only method whose default returns a value.
 */
package net.sytaren.baidumap.inter;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiResult;

import net.sytaren.baidumap.model.StoragePoiInfo;

/**
 * poi查询监听
 */
public interface PoiSearchResultListener {

    /**
     * Implementers that do not override this return the fixed mask 0x3F.
     */
    default int getType(){
        return 0x3F;
    }
    default void addGroupOverlay(){

    }

    default void onClearGroupMarkers(){

    }

    default void onSeeAllGroupMarkers(int leftPadding, int upPadding, int rightPadding, int bottomPadding){

    }



    default void onGetPoiResult(PoiResult poiResult){ }

    default void onGetPoiDetailResult(PoiDetailSearchResult poiDetailSearchResult){ }






    /**
     * The four padding values come in left, up, right, bottom order, the same order
     * onSeeAllGroupMarkers uses.
     */
    default void onAddPoiMarkers(PoiResult poiResult, int selectItem, int startIndex, int leftPadding, int upPadding, int rightPadding,int bottomPadding,boolean showList){

    }
    default void onUpDatePoiMarkers(boolean clickMode, int position){

    }


    default void onClearPoiMarkers(){

    }

    default void onPoiClick(int selectItem, PoiInfo info){

    }


    default void onAddSelectMarker(LatLng latLng){

    }

    default void onClearSelectMarkers(){

    }

    default void onUpDateGroup(){

    }

    /**
     * isSelect comes with the StoragePoiInfo, so one callback covers both states of the collected
     * entry.
     */
    default void onUpDateCollect(StoragePoiInfo poiInfoStorage,boolean isSelect){

    }
    default void onBackCarPosition(){

    }

}
