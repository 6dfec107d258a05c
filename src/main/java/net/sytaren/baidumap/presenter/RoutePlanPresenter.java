/*
 * Shows a route-plan map view inside either a ViewGroup or a FloatRootViewPresenter, connects it
 * to BMapBridge route-plan events, and tears it down again. showRoutePlan creates the view and
 * calls initRoutePlanView, which builds a main-looper handler and a listener. The listener fetches
 * route lists on a pool thread and passes results and errors back through the handler, which
 * updates the view on the main thread. Only one view can be shown at a time: showRoutePlan throws
 * until removeRoutePlan or onDestroy sets mRoutePlanView back to null. The lifecycle and zoom
 * forwards do nothing while no view is shown.
 */
package net.sytaren.baidumap.presenter;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.ViewGroup;

import com.baidu.navisdk.adapter.struct.BNRoutePlanItem;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import net.sytaren.baidumap.SytarenBaiduMapSdk;
import net.sytaren.baidumap.bridge.EngineBaiduBridge;
import net.sytaren.baidumap.bridge.EngineBaiduBridgeInterface;
import net.sytaren.baidumap.inter.OnRelease;
import net.sytaren.baidumap.route.BdRoutePlanManager;
import net.sytaren.baidumap.route.RoutePlanRunnable;
import net.sytaren.baidumap.view.SytarenRoutePlanView;
import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.baidumap.R;
import net.fennora.sytaren.bridge.BMapBridge;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.utils.L;

public class RoutePlanPresenter {
    /**
     * Static, so every presenter and RoutePlanHandler's logs share it; each showRoutePlan call
     * overwrites it with a suffix that tells whether the host context is an Activity.
     */
    private static String TAG = "RPPresenter";
    private SytarenRoutePlanView mRoutePlanView = null;
    private DefRoutePlanListener routePlanListener = null;
    /**
     * Created for each shown view in initRoutePlanView and dropped by clearHandler; the listener
     * checks it for null, so it ignores events that arrive after teardown.
     */
    private RoutePlanHandler handler = null;

    public SytarenRoutePlanView showRoutePlan(ViewGroup viewGroup) {
        // One view per presenter: a second show with no remove or onDestroy in between fails at
        // once.
        if (mRoutePlanView != null) throw new RuntimeException("showRoutePlan().mRoutePlanView != null");
        TAG = "RPPresenter_" + (viewGroup.getContext() instanceof Activity);
        SytarenRoutePlanView mapView = new SytarenRoutePlanView(viewGroup.getContext());
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        viewGroup.addView(mapView, params);
        initRoutePlanView(mapView);
        // View.post defers onStart and onResume to the view's queue, and it keeps the runnable
        // until the view is attached if it is not attached yet.
        mRoutePlanView.post(() -> {
            mapView.onStart();
            mapView.onResume();
        });
        return mRoutePlanView;
    }

    /**
     * Unlike the ViewGroup variant, this one initializes before adding the view to root and never
     * calls onStart or onResume on the view.
     */
    public SytarenRoutePlanView showRoutePlan(FloatRootViewPresenter root) {
        if (mRoutePlanView != null) throw new RuntimeException("showRoutePlan().mRoutePlanView != null");
        TAG = "RPPresenter_" + (root.getContext() instanceof Activity);
        SytarenRoutePlanView mapView = new SytarenRoutePlanView(root.getContext());
        initRoutePlanView(mapView);
        root.addView(mapView);
        return mRoutePlanView;
    }

    /**
     * The listener is unregistered first so no new events arrive, then the view's lifecycle is
     * wound down and the view is detached. clearHandler runs even when no view is shown, which
     * drops a handler that onDestroy left behind.
     */
    public void removeRoutePlan(ViewGroup viewGroup) {
        L.d(TAG, "removeRoutePlan mRoutePlanView = " + mRoutePlanView);
        if (mRoutePlanView != null) {
            clearBusinessLogic();
            mRoutePlanView.onPause();
            mRoutePlanView.onStop();
            mRoutePlanView.onDestroy();
            viewGroup.removeView(mRoutePlanView);
            mRoutePlanView = null;
        }
        clearHandler();
    }

    /**
     * Unlike the ViewGroup variant, this one does not call onPause, onStop or onDestroy on the
     * view, and it also empties root through removeAllView.
     */
    public void removeRoutePlan(FloatRootViewPresenter root) {
        L.d(TAG, "removeRoutePlan(float) mRoutePlanView = " + mRoutePlanView);
        if (mRoutePlanView != null) {
            clearBusinessLogic();
            root.removeView(mRoutePlanView);
            mRoutePlanView = null;
        }
        root.removeAllView();
        clearHandler();
    }

    private void initRoutePlanView(SytarenRoutePlanView mapView) {
        mRoutePlanView = mapView;
        L.d(TAG, "initRoutePlanView mRoutePlanView=" + mRoutePlanView);
        // The handler holds the view only weakly, so queued messages do not keep a removed view
        // alive.
        handler = new RoutePlanHandler(mRoutePlanView);

        routePlanListener = new DefRoutePlanListener();

        // A route plan that succeeded before this view existed would otherwise be missed, so the
        // success path is replayed directly, before the listener is registered.
        if (SytarenBaiduMapSdk.get().getRoutePlanManager().isRoutePlanSuccess()) {
            routePlanListener.onParseRouteSuccess();
        }

        BMapBridge.get().registerRoutePlanListener(routePlanListener);

        // Likewise, an earlier failure is re-delivered unless a refresh plan is in progress,
        // because in that case a new result is still expected.
        BMapBridge.RoutePlanError lastRoutePlanError = BdRoutePlanManager.get().getLastRoutePlanError();
        if (!(null == lastRoutePlanError || BdRoutePlanManager.get().isRefreshPlaning())) {
            L.e(TAG, "initRoutePlanView() missed onRoutePlanFailed, re-deliver error=" + lastRoutePlanError);
            routePlanListener.onRoutePlanFailed(lastRoutePlanError);
        }

        // clearBusinessLogic sets this flag back to false.
        SytarenBaiduMapSdk.get().setRoutePlan(true);
    }

    private void clearBusinessLogic() {
        if (routePlanListener != null) {
            BMapBridge.get().unregisterRoutePlanListener(routePlanListener);
            routePlanListener = null;
        }
        SytarenBaiduMapSdk.get().setRoutePlan(false);
    }

    /**
     * Clearing the weak reference first makes any message still dispatched find no view and
     * return; removeCallbacksAndMessages(null) then drops everything left in the queue.
     */
    private void clearHandler() {
        if (handler != null) {
            handler.clear();
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    public void setSplitMirrorStart(boolean enable) {
        if (mRoutePlanView != null) {
            mRoutePlanView.setSplitMirror(enable);
        }
    }

    public void onStart() {
        if (mRoutePlanView != null) {
            mRoutePlanView.onStart();
        }
    }

    public void onResume() {
        if (mRoutePlanView != null) {
            mRoutePlanView.onResume();
        }
    }


    public void onPause() {
        if (mRoutePlanView != null) {
            mRoutePlanView.onPause();
        }
    }

    public void onStop() {
        if (mRoutePlanView != null) {
            mRoutePlanView.onStop();
        }
    }

    /**
     * The view is released and detached here, and the listener is unregistered; the handler
     * stays until removeRoutePlan.
     */
    public void onDestroy() {
        if (mRoutePlanView != null) {
            clearBusinessLogic();
            mRoutePlanView.onDestroy();
            if (mRoutePlanView.getParent() instanceof ViewGroup) {
                ((ViewGroup) mRoutePlanView.getParent()).removeView(mRoutePlanView);
            }
            mRoutePlanView = null;
        }
    }

    public void zoomIn() {
        if (mRoutePlanView != null) {
            mRoutePlanView.zoomIn();
        }
    }

    public void zoomOut() {
        if (mRoutePlanView != null) {
            mRoutePlanView.zoomOut();
        }
    }

    /**
     * Runs RoutePlanRunnable on the shared pool. The callback is held only weakly, so the caller
     * must keep it strongly reachable; here the handler field does that. The runnable is returned
     * as OnRelease so the caller can release it.
     */
    public OnRelease asyncRoutePlans(RoutePlanRunnable.ResultCallBack callBack) {
        RoutePlanRunnable routePlanRunnable = new RoutePlanRunnable(new WeakReference<>(callBack));
        CBThreadPoolExecutor.getThreadPoolExecutor().execute(routePlanRunnable);
        return routePlanRunnable;
    }

    private class DefRoutePlanListener implements BMapBridge.RoutePlanListener {
        @Override
        public void onParseRouteSuccess() {
            L.d(TAG, "onParseRouteSuccess");
            // The route list is fetched off the main thread and comes back through
            // RoutePlanHandler.onRoutePlanResult.
            if (handler != null) {
                asyncRoutePlans(handler);
            }
            BMapBridge.RoutePlanInfo routePlanInfo = BMapBridge.get().getRoutePlanInfo();
            L.d(TAG, "onParseRouteSuccess() routePlanInfo=" + routePlanInfo);
            // Only plan types other than DEFAULT go on to the navigation prompt.
            if (null == routePlanInfo || routePlanInfo.routePlanType == BMapBridge.RoutePlanType.DEFAULT) {
                return;
            }

            // Captured before the prompt, so onAgree starts navigation with speech exactly when
            // the plan type was SPEECH.
            final boolean isNaviSpeech = routePlanInfo.routePlanType == BMapBridge.RoutePlanType.SPEECH;
            EngineBaiduBridge.getImpl().showNaviProtocol(new EngineBaiduBridgeInterface.OnActionListener() {
                @Override
                public void onAgree() {
                    SytarenBaiduMapSdk.get().startNavigation(isNaviSpeech);
                }

                @Override
                public void onRefuse() {

                }
            });
        }

        @Override
        public void onRoutePlanFailed(BMapBridge.RoutePlanError routePlanError) {
            L.e(TAG, "onRoutePlanFailed() errorCode=" + routePlanError);
            if (handler != null) {
                Message msg = Message.obtain();
                // 2 equals RoutePlanHandler.ERROR_ROUTE. Sending through the handler moves the
                // error onto the main looper, where handleMessage shows it and resets the map.
                msg.what = 2;
                msg.arg1 = routePlanError.errorCode;
                msg.obj = routePlanError.errorMsg;
                handler.sendMessage(msg);
            }
        }
    }

    /**
     * 路线规划Handler
     */
    private static class RoutePlanHandler extends Handler implements RoutePlanRunnable.ResultCallBack {
        /**
         * DefRoutePlanListener also uses these message codes, but it sends the error code as the
         * literal 2.
         */
        private final static int REFRESH_ROUTE = 1;
        private final static int ERROR_ROUTE = 2;
        private final WeakReference<SytarenRoutePlanView> weakReference;

        public RoutePlanHandler(SytarenRoutePlanView mapView) {
            // Bound to the main looper, so handleMessage runs on the UI thread whatever thread
            // sends the message.
            super(Looper.getMainLooper());
            weakReference = new WeakReference<>(mapView);
        }

        public void clear() {
            if (weakReference != null) {
                weakReference.clear();
            }
        }

        @Override
        public void handleMessage(Message msg) {
            SytarenRoutePlanView mapView = weakReference.get();
            // A null view means clearHandler has run or the view was collected, so the message is
            // dropped.
            if (mapView == null) {
                L.e(TAG, "RoutePlanHandler() handleMessage == null");
                return;
            }
            if (msg.what == REFRESH_ROUTE) {
                mapView.refreshRoutePlan((ArrayList<BNRoutePlanItem>) msg.obj);
            } else if (msg.what == ERROR_ROUTE) {
                int errorCode = msg.arg1;
                String errorMsg = (String) msg.obj;
                mapView.errorRoutePlan(errorCode, errorMsg);
                mapView.onMapReset();
            }
        }

        /**
         * Called by RoutePlanRunnable, possibly off the main thread. A null list becomes an
         * ERROR_ROUTE message with code -1 and the localized ec_route_error text, so each result
         * reaches handleMessage as either a refresh or an error.
         */
        @Override
        public void onRoutePlanResult(ArrayList<BNRoutePlanItem> routePlanInfo) {
            L.d(TAG, "onRoutePlanResult()");
            Message msg = Message.obtain();
            if (null != routePlanInfo) {
                msg.what = REFRESH_ROUTE;
                msg.obj = routePlanInfo;
            } else {
                L.e(TAG, "onRoutePlanResult() routePlanInfo == null");
                msg.what = ERROR_ROUTE;
                msg.arg1 = -1;
                msg.obj = MainApplication.getInstance().getString(R.string.ec_route_error);
            }
            sendMessage(msg);
        }
    }
}
