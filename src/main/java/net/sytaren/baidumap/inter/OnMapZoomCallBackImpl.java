/*
 * Keeps the zoom-in and zoom-out buttons in step with the map's zoom level. It shows a toast the
 * first time either limit is reached.
 */
package net.sytaren.baidumap.inter;

import android.content.Context;

import net.sytaren.baidumap.utils.DialogUtils;
import net.sytaren.baidumap.view.MapZoomButtonView;
import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.baidumap.R;

public class OnMapZoomCallBackImpl implements OnMapZoomCallBack{
    private MapZoomButtonView mapZoomButtonView;
    private Context context;
    public OnMapZoomCallBackImpl(MapZoomButtonView mapZoomButtonView,Context context){
        this.mapZoomButtonView = mapZoomButtonView;
        this.context = context;
    }
    @Override
    public void callBackZoomLevel(final float nowLevel,final float maxLevel,final float minLevel,final boolean showTip) {
        // Returns without touching the buttons if either dependency is missing.
        if (mapZoomButtonView == null || context == null) {
            return;
        }
        CBThreadPoolExecutor.runOnMainThread(() -> {
            // The max check comes first, so when maxLevel equals minLevel the zoom-in button is
            // the one disabled.
            if(nowLevel >= maxLevel){
                // The toast shows only while zoom-in is still enabled, so repeated calls at the
                // limit stay silent. For example, with max 21, the first call at 21 toasts and
                // disables zoom-in; the next call at 21 finds it disabled and shows nothing.
                if(mapZoomButtonView.isZoomInEnable() && showTip){
                    DialogUtils.INSTANCE.showToast(context,context.getString(R.string.is_max_zoom_baidu));
                }
                    mapZoomButtonView.setZoomInEnable(false);
                    mapZoomButtonView.setZoomOutEnable(true);
                }else if(nowLevel <= minLevel){
                    if(mapZoomButtonView.isZoomOutEnable() && showTip){
                        DialogUtils.INSTANCE.showToast(context,context.getString(R.string.is_min_zoom_baidu));
                    }
                    mapZoomButtonView.setZoomInEnable(true);
                    mapZoomButtonView.setZoomOutEnable(false);
                }else{
                    mapZoomButtonView.setZoomInEnable(true);
                    mapZoomButtonView.setZoomOutEnable(true);
                }
        });

    }
}
