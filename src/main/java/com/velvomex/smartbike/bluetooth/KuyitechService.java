/*
 * Keeps a Bluetooth LE link to one selected bike alive while the app runs, as a foreground
 * service. A new bike selection, Bluetooth or location turning on, or the end of binding calls
 * connectCurrentBike. That starts an ECU scan with an 8-second timeout; the scan observer matches
 * the bike's MAC and hands the device to internalConnectCurrentBike, which connects. The
 * login-state observer then drives the session: explicit login on READY, settings push on LOGIN,
 * and a delayed reconnect on DISCONNECTED. The shared fields currentBikeInfo, isGlobalBinding and
 * isForeground are read and written only from LiveData observers and a main-looper Handler, so no
 * locking is used.
 */
package com.velvomex.smartbike.bluetooth;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleService;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

import com.pelvivo.enummanager.SwitchStatus;
import com.pelvivo.manager.CommandDistributionServices;
import com.ixvera.blesdk.model.SingleConnectionViewModel;
import com.ixvera.blesdk.scan.BleScanner;
import com.ixvera.blesdk.scan.BleScannerViewModel;
import com.ixvera.blesdk.scan.ScannedDevice;
import com.ixvera.blesdk.utils.BleUtils;
import com.velvomex.smartbike.App;
import com.velvomex.smartbike.R;
import com.velvomex.smartbike.net.model.RequestViewModel;
import com.velvomex.smartbike.util.ConnectEvent;

import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

/**
 * Implements ViewModelStoreOwner so that ViewModelProvider(this) scopes the scanner and request
 * view models to this service's own store, which onDestroy clears.
 */
public class KuyitechService extends LifecycleService implements ViewModelStoreOwner {

    public static final String CHANNEL_ID_STRING = "service_01";
    private static final String TAG = KuyitechService.class.getSimpleName();
    /**
     * Fixed user id passed to ecuLogin and to syncUsers; the same value is used for every bike.
     */
    public static final long defaultUserID = 7966;

    public static String ACTION_PASSWD_WRONG = "com.velvomex.smartbike.device.passwdwrong";
    public static String ACTION_BIND_SMARTKEY_SUCCESS = "com.velvomex.smartbike.bind.smartkey.success";

    public static String SELECT_TAG = "SELECT_TAG";
    public static String VALUE_TAG = "value_tag";

    public static String BIKE_NAME = "BIKE_NAME";
    public static String MAC = "mac";

    App application;

    SingleConnectionViewModel connectionViewModel;
    BleScannerViewModel scannerViewModel;
    RequestViewModel requestViewModel;
    CommandDistributionServices distributionServices;

    /**
     * Null until requestViewModel emits a bike, or after it emits null; every connect path returns
     * early while it is null.
     */
    BikeInfo currentBikeInfo = null;
    /**
     * Mirrors App.isBinding(). While true, the Bluetooth-state, login-state, reconnect and
     * bike-info paths skip connecting.
     */
    boolean isGlobalBinding = false;
    /**
     * Updated from App.isForeground(). It gates scanning: when it is false,
     * internalConnectCurrentBike stops the scan instead of starting one, and startScanForMac
     * refuses to scan where location is required.
     */
    boolean isForeground = false;

    /**
     * Bound to the main looper, so both runnables run on the same thread as the LiveData observers
     * that touch the fields above.
     */
    Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Posted 8000 ms after each successful startScanForMac. If the bike still has no scanned
     * device and the app is in the foreground, the true argument starts a new scan, which posts
     * this timeout again. The result is a repeating 8-second scan cycle until the MAC is found or
     * the app leaves the foreground.
     */
    Runnable scanTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            internalConnectCurrentBike(true);
        }
    };

    /**
     * Posted 1000 ms after a DISCONNECTED state. The conditions are checked again because binding
     * may have started, or another path may already have reconnected, during the delay.
     */
    Runnable reconnectBikeRunnable = new Runnable() {
        @Override
        public void run() {
            // reconnect if not binding and not connected
            if (!isGlobalBinding && !isConnectingOrConnected()) {
                connectCurrentBike();
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        // Calling super keeps the LifecycleService lifecycle events in step with binds; returning
        // null gives bound clients no interface.
        super.onBind(intent);
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Calls startForeground on every start command, before super, so the service is promoted
        // to a foreground service.
        addService();

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        application = App.Companion.instance();
        distributionServices = application.getBleServiceInstance();
        // The connection view model comes from the application-wide CommandDistributionServices
        // rather than from this service's store, so other parts of the app see the same link.
        connectionViewModel = distributionServices.getGlobalConnectionViewModel();

        // Uses AndroidViewModelFactory with the application because BleScannerViewModel is built
        // with an Application argument.
        scannerViewModel = new ViewModelProvider(this, new ViewModelProvider.AndroidViewModelFactory(application))
                .get(BleScannerViewModel.class);

        requestViewModel = new ViewModelProvider(this).get(RequestViewModel.class);

        getLifecycle().addObserver((LifecycleEventObserver) (lifecycleOwner, event) -> {
            Timber.i("service event: %s", event);
        });

        // The scan result list is searched for the bike by identity MAC; only the first match is
        // used. The device is stored on both App and requestViewModel, and then
        // internalConnectCurrentBike runs, which stops the scan because a device is now known.
        scannerViewModel.getDevices().observe(this, scannedDevices -> {
            Timber.d("scannerObserver: %s for %s", scannedDevices, currentBikeInfo == null ? "null" : currentBikeInfo.getMac());

            if (currentBikeInfo == null) {
                Log.w(TAG, "get scanned device but currentBikeInfo is null");
                return;
            }

            // A null or empty list causes no action, so a scan keeps running until a match or the
            // 8-second timeout.
            if (scannedDevices != null && scannedDevices.size() > 0) {
                String bikeMac = currentBikeInfo.getMac();

                for (ScannedDevice device : scannedDevices) {
                    if (device.getIdentityMac().equals(bikeMac)) {
                        Timber.i("scanner find mac:%s", bikeMac);
                        application.setScanDevice(device);
                        requestViewModel.setCurrentScannedDevice(device);
                        internalConnectCurrentBike(true);
                        break;
                    }
                }
            }
        });


        // Bluetooth turning on reconnects and turning off drops the link and stops scanning at
        // once; both are ignored while binding.
        scannerViewModel.getBluetoothEnabledState().observe(this, enabled -> {
            if (isGlobalBinding) {
                return;
            }

            if (enabled) {
                connectCurrentBike();
            } else {
                disconnectCurrentBike(true);
            }
        });

        // Registered only where scanning needs location. Only a change to enabled causes an
        // action.
        if (BleUtils.isLocationPermissionRequired()) {
            scannerViewModel.getLocationEnabledState().observe(this, enabled -> {
                if (enabled) {
                    connectCurrentBike();
                }
            });
        }

        scannerViewModel.getScanningState().observe(this, scanning -> {
            int lastFailCode = scannerViewModel.getScannerState().getLastScanFailCode();
            Timber.d("scan state changed: %s, code=%d", scanning, lastFailCode);

            // Scanning stopped with a non-zero fail code counts as a failed scan. The pending
            // timeout is cancelled, and false is passed so a missing device does not start another
            // scan from here.
            if (!scanning && lastFailCode != 0) { // scan failed
                // continue to connect
                handler.removeCallbacks(scanTimeoutRunnable);
                internalConnectCurrentBike(false);
            }
        });


        connectionViewModel.getLoginConnectionState().observe(this, state -> {
            Timber.d("getLoginConnectionState: " + state.getState() + ", is_binding:" + isGlobalBinding);
            if (currentBikeInfo != null && !isGlobalBinding) {
                switch (state.getState()) {
                    // Removing before posting collapses repeated DISCONNECTED events into a single
                    // retry 1000 ms after the last one.
                    case DISCONNECTED:
                        handler.removeCallbacks(reconnectBikeRunnable);
                        handler.postDelayed(reconnectBikeRunnable, 1000);
                        break;

                    case READY:
                        // Only bikes of type 0 get an explicit ecuLogin with the stored password;
                        // a failed response removes the connection. Exceptions thrown while
                        // setting up the request are swallowed, leaving the link in READY.
                        if (currentBikeInfo.getType() == 0) {
                            try {
                                connectionViewModel
                                        .ecuLogin(currentBikeInfo.getPassword(), defaultUserID)
                                        .observe(this, response -> {
                                            if (response.isCommonOK()) {
                                                Timber.i("login success");
                                            } else {
                                                connectionViewModel.remove();
                                            }
                                        });
                            } catch (Exception e) {
                            }
                        }
                        break;

                    case LOGIN:
                        // Applies the phone-sensing settings first, before any capability data is
                        // fetched.
                        setPhoneSens();

                        String firmwareMajorVersion = connectionViewModel.getFirmwareVersion();
                        Timber.i("fw:%s", firmwareMajorVersion);

                        // With cached ECU capabilities, user sync, the ConnectEvent and the time
                        // set run at once. Without them, the same steps run only after
                        // getEcuSupportData answers. That answer is cached on the bike together
                        // with the firmware version and published back through
                        // requestViewModel.setBikeInfo.
                        if (currentBikeInfo.getEcuFuncs() != null) {
                            if (currentBikeInfo.getEcuFuncs().supportHID) {
                                connectionViewModel.syncUsers(List.of(defaultUserID)).observe(KuyitechService.this, response -> {
                                    Log.d(TAG, "sync users, isOk: " + response.isCommonOK());
                                });
                            }

                            // The ConnectEvent(true) is posted after the user sync is requested
                            // but without waiting for its answer.
                            EventBus.getDefault().post(new ConnectEvent(true));

                            if (currentBikeInfo.getEcuFuncs().supportSetTime) {
                                Calendar calendar = Calendar.getInstance();
                                long unixTimeStamp = calendar.getTimeInMillis();
                                // The offset is the zone's total offset, daylight saving included,
                                // at that instant. For a zone at UTC+8 with no daylight saving it
                                // is 28800000 ms.
                                long timeZoneOffsetInMs = calendar.getTimeZone().getOffset(unixTimeStamp);

                                connectionViewModel.ecuCurrentTimeSet(unixTimeStamp, timeZoneOffsetInMs)
                                        .observe(KuyitechService.this, response -> {
                                            Timber.i("set current time: ts=%d, offset=%d, state=%s, ok=%s",
                                                    unixTimeStamp, timeZoneOffsetInMs, response.getStatus(), response.isCommonOK());
                                        });
                            }
                        } else {
                            connectionViewModel.getEcuSupportData().observe(KuyitechService.this, response -> {
                                currentBikeInfo.setEcuFuncs(response.getData());
                                currentBikeInfo.setFirm_version(firmwareMajorVersion);
                                requestViewModel.setBikeInfo(currentBikeInfo);

                                if (currentBikeInfo.getEcuFuncs().supportHID) {
                                    connectionViewModel.syncUsers(List.of(defaultUserID)).observe(KuyitechService.this, result -> {
                                        Log.d(TAG, "sync users, isOk: " + result.isCommonOK());
                                    });
                                }

                                EventBus.getDefault().post(new ConnectEvent(true));

                                if (currentBikeInfo.getEcuFuncs().supportSetTime) {
                                    Calendar calendar = Calendar.getInstance();
                                    long unixTimeStamp = calendar.getTimeInMillis();
                                    long timeZoneOffsetInMs = calendar.getTimeZone().getOffset(unixTimeStamp);

                                    connectionViewModel.ecuCurrentTimeSet(unixTimeStamp, timeZoneOffsetInMs)
                                            .observe(KuyitechService.this, response1 -> {
                                                Timber.i("set current time: ts=%d, offset=%d, state=%s, ok=%s",
                                                        unixTimeStamp, timeZoneOffsetInMs, response1.getStatus(), response1.isCommonOK());
                                            });
                                }
                            });
                        }
                        break;
                }
            } else {
                Timber.i("current bike info not updated or bike list empty, or isBinding:%s", isGlobalBinding);
            }
        });

        // Binding needs exclusive use of the link. Starting it drops the current connection at
        // once; ending it reconnects through the normal scan path.
        application.isBinding().observe(this, isBinding -> {
            Timber.i("isBinding onChange:%s->%s", isGlobalBinding, isBinding);

            isGlobalBinding = isBinding;
            if (isBinding) {
                disconnectCurrentBike(true);
            } else {
                connectCurrentBike();
            }
        });

        application.isForeground().observe(this, isForeground -> {
            Timber.i("isForeground: %s", isForeground);
            this.isForeground = isForeground;

            // On return to the foreground with no connection, any scan is stopped and the
            // connection is removed.
            if (isForeground && !connectionViewModel.isConnected()) {
                disconnectCurrentBike(false);
            }
        });

        // Each new bike selection replaces currentBikeInfo, even with null, and starts a connect
        // unless binding.
        requestViewModel.getBikeInfoData().observe(this, bikeInfo -> {
            currentBikeInfo = bikeInfo;
            if (currentBikeInfo != null && !isGlobalBinding) {
                Timber.i("current bike info updated: %s", bikeInfo.getMac());
                connectCurrentBike();
            } else {
                Timber.i("current bike info set to null or is_binding:%s", isGlobalBinding);
            }
        });
    }

    /**
     * Connects to the device already found for the bike, if any. When no device is known it scans
     * again in the foreground only when searchIfNotFound is true, and stops scanning in the
     * background. Scanning is always stopped before a connect attempt.
     */
    private void internalConnectCurrentBike(boolean searchIfNotFound) {
        if (currentBikeInfo == null) {
            return;
        }

        ScannedDevice currentScannedDevice = requestViewModel.getCurrentScannedDevice();

        if (currentScannedDevice == null) {
            Timber.w("never find the device: %s, foreground: %s", currentBikeInfo.getMac(), isForeground);
            if (isForeground) {
                if (searchIfNotFound) {
                    startScanForMac();
                }
            } else {
                stopScanForMac(true);
            }
        } else {
            stopScanForMac(true);
            if (BleUtils.isBluetoothConnectPermissionGranted(this)) {
                // The autoConnect flag is the inverse of App's foreground flag, read from the
                // application rather than from the isForeground field.
                boolean autoConnect = !application.getForeground();
                Timber.d("connect device:%s, auto:%s", currentScannedDevice.getIdentityMac(), autoConnect);
                connectionViewModel.connect(currentScannedDevice, autoConnect).observe(this, result -> {
                    Timber.i("connect result: %s", result);
                });
            } else {
                Timber.e("Manifest.permission.BLUETOOTH_CONNECT is not granted");
            }
        }
    }

    // connect current bike
    private void connectCurrentBike() {
        // The guards run in order: bike and binding, Bluetooth enabled, then an existing
        // connection. A connect is therefore never started twice while one is in progress.
        if (currentBikeInfo == null || isGlobalBinding) {
            Timber.d("connect bike when current bike info is null or isGlobalBinding:%s", isGlobalBinding);
            return;
        }

        if (!BleUtils.isBleEnabled()) {
            Timber.i("ble is not enabled, cannot connectCurrentBike");
            return;
        }

        if (isConnectingOrConnected()) {
            Timber.i("already connecting or connected, no need to connect again");
            return;
        }

        // When a scan cannot start because of missing permission, location off, or the background
        // case, the last known scanned device is tried directly without scanning.
        if (!startScanForMac()) {
            Timber.i("cannot start scan, connect direct");
            internalConnectCurrentBike(false);
        }
    }

    /**
     * The isNow flag is passed on to stopScanForMac, where it is only logged.
     */
    private void disconnectCurrentBike(boolean isNow) {
        Timber.i("disconnect current bike");
        stopScanForMac(isNow);
        connectionViewModel.remove();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Drops both the scan timeout and the reconnect retry so neither fires after destruction.
        handler.removeCallbacksAndMessages(null);

        if (connectionViewModel.isConnectingOrConnected()) {
            connectionViewModel.remove();
        }

        if (scannerViewModel.getScannerState().isScanning()) {
            scannerViewModel.stopScan();
        }

        scannerViewModel.clear();

        // Clearing the store releases the scanner and request view models created with this as
        // owner.
        getViewModelStore().clear();
    }

    void addService() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Creating a channel that already exists with the same id does not make a duplicate, so
        // calling this on every start is harmless. Low importance keeps the notification silent.
        NotificationChannel channel = new NotificationChannel(CHANNEL_ID_STRING, getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW);
        notificationManager.createNotificationChannel(channel);
        Notification notification = new Notification.Builder(getApplicationContext(), CHANNEL_ID_STRING)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(getString(R.string.app_name))
                .build();
        // From API 34 on, the special-use service type is passed explicitly. Older versions use
        // the two-argument form.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE)
            startForeground(1, notification);
        else
            startForeground(1, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE);
    }

    /**
     * Owned by this service and returned by getViewModelStore for ViewModelProvider(this).
     */
    private final ViewModelStore viewModelStore = new ViewModelStore();

    @NonNull
    @Override
    public ViewModelStore getViewModelStore() {
        return viewModelStore;
    }

    /**
     * 是否可以重新扫描，连接
     */
    boolean startScanForMac() {
        // Returns false without scanning when a required permission is missing or location is off.
        // The foreground check sits inside the location branch, so it applies only where location
        // is required. Where location is not required, scanning is allowed in the background.
        Timber.i("startScan for mac, state: %s, is_scanning: %s, isForeground: %s",
                connectionViewModel.getLoginConnectionState().getState(), scannerViewModel.getScannerState().isScanning(), application.getForeground());
        if(BleUtils.isLocationPermissionRequired()){
            if(!BleUtils.isLocationPermissionGranted(this)){
                Log.w(TAG, "location permission is required but not granted");
                return false;
            }
            if(!BleUtils.isLocationEnabled(this)){
                Log.i(TAG, "location service is not enabled");
                return false;
            }

            // do not scan when app in background
            if (!isForeground) {
                Log.i(TAG, "app not in foreground");
                return false;
            }
        }

        if(BleUtils.isBluetoothScanPermissionRequired()){
            if(!BleUtils.isBluetoothScanPermissionGranted(this)){
                Log.w(TAG, "bluetooth scan permission is required but not granted");
                return false;
            }
        }

        scannerViewModel.startScan(BleScanner.Type.ECU);

        // timeout to switch bike connect
        handler.removeCallbacks(scanTimeoutRunnable);
        // The timeout is reposted on every successful start, so only the latest scan's 8000 ms
        // window is active.
        handler.postDelayed(scanTimeoutRunnable, 8000);
        return true;
    }

    void stopScanForMac(boolean isNow) {
        Timber.i("stopScan for mac isNow:%s, isScanning: %s", isNow, scannerViewModel.getScannerState().isScanning());
        // The timeout is cancelled even when no scan is running, so a stale timeout cannot trigger
        // a connect after a stop.
        handler.removeCallbacks(scanTimeoutRunnable);
        if (!scannerViewModel.getScannerState().isScanning()) {
            return;
        }

        scannerViewModel.stopScan();
    }


    /**
     * Applies the stored phone-sensing switch and RSSI threshold. Nothing is sent when the bike
     * has no RSSI info. The threshold is Config.default_rssi_phone plus the stored offset, sent as
     * its magnitude (the SDK takes no values below 0); for example, -70 with an offset of 5 sends 65.
     */
    void setPhoneSens(){
        // Called on LOGIN, where currentBikeInfo is already non-null.
        BikeRssiInfo rssiInfo = currentBikeInfo.getBikeRssiInfo();
        if(rssiInfo != null){
            Boolean sensFlag = rssiInfo.getInduction_flag();
            SwitchStatus switchStatus = sensFlag ? SwitchStatus.Open : SwitchStatus.Close;
            int dbRssi = rssiInfo.getRssi();
            int finalRssi = -(Config.default_rssi_phone + dbRssi);
            distributionServices.setPhoneSensingStatusAndRssi(switchStatus, finalRssi);
        }
    }

    protected boolean isDeviceReady() {
        // Delegates to the shared connection's login-state object; nothing in this class calls it.
        return connectionViewModel.getLoginConnectionState().isReady();
    }

    protected boolean isDeviceLogin() {
        return connectionViewModel.getLoginConnectionState().isLogin();
    }

    protected boolean isConnectingOrConnected() {
        // Used by connectCurrentBike and the reconnect runnable to avoid starting a second
        // connect.
        return connectionViewModel.isConnectingOrConnected();
    }

}
