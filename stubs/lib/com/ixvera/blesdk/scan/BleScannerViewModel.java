// Stand-in for the type-0 SDK's scanner view model. A scan finds the in-memory ECU (InMemoryEcu)
// once something has connected to it; Bluetooth and location states follow the system.
package com.ixvera.blesdk.scan;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import com.ixvera.blesdk.model.InMemoryEcu;
import com.ixvera.blesdk.utils.BleUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BleScannerViewModel extends AndroidViewModel {
    private final MutableLiveData<List<ScannedDevice>> devices = new MutableLiveData<>();
    private final MutableLiveData<Boolean> bluetoothEnabled = new MutableLiveData<>(BleUtils.isBleEnabled());
    private final MutableLiveData<Boolean> locationEnabled;
    private final MutableLiveData<Boolean> scanning = new MutableLiveData<>(false);
    private final ScannerState scannerState = new ScannerState();
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            bluetoothEnabled.setValue(BleUtils.isBleEnabled());
            locationEnabled.setValue(BleUtils.isLocationEnabled(context));
        }
    };

    public BleScannerViewModel(@NonNull Application application) {
        super(application);
        locationEnabled = new MutableLiveData<>(BleUtils.isLocationEnabled(application));
        IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION);
        ContextCompat.registerReceiver(application, receiver, filter, ContextCompat.RECEIVER_EXPORTED);
    }

    public static BleScannerViewModel getViewModel(ViewModelStoreOwner owner) {
        return new ViewModelProvider(owner).get(BleScannerViewModel.class);
    }

    /**
     * In this stub, the scan type is ignored and no Bluetooth scan is started; scanning stays true
     * until stopScan, with no timeout.
     */
    public void startScan(BleScanner.Type type) {
        scanning.setValue(true);
        if (InMemoryEcu.advertised != null) {
            devices.postValue(Collections.singletonList(InMemoryEcu.advertised));
        }
    }

    public void stopScan() {
        scanning.setValue(false);
    }

    public void clear() {
        devices.setValue(new ArrayList<>());
    }

    public LiveData<List<ScannedDevice>> getDevices() {
        return devices;
    }

    public LiveData<Boolean> getBluetoothEnabledState() {
        return bluetoothEnabled;
    }

    public LiveData<Boolean> getLocationEnabledState() {
        return locationEnabled;
    }

    public LiveData<Boolean> getScanningState() {
        return scanning;
    }

    public ScannerState getScannerState() {
        return scannerState;
    }

    @Override
    protected void onCleared() {
        getApplication().unregisterReceiver(receiver);
    }

    public class ScannerState {
        public boolean isScanning() {
            return Boolean.TRUE.equals(scanning.getValue());
        }

        /** 0: the last scan did not fail */
        public int getLastScanFailCode() {
            // This is a fixed value in this stub, so a scan failure is never reported.
            return 0;
        }

        public boolean isBluetoothEnabled() {
            return BleUtils.isBleEnabled();
        }
    }
}
