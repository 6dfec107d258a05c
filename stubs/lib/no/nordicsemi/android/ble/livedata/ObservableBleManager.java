// Stand-in for Nordic ble-livedata ObservableBleManager: a BleManager whose connection events feed `state`.
package no.nordicsemi.android.ble.livedata;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.MutableLiveData;

import no.nordicsemi.android.ble.BleManager;
import no.nordicsemi.android.ble.livedata.state.ConnectionState;
import no.nordicsemi.android.ble.livedata.state.ConnectionState.State;
import no.nordicsemi.android.ble.observer.ConnectionObserver;

public abstract class ObservableBleManager extends BleManager {
    /**
     * Unlike the library's ObservableBleManager, this stub has no bondingState LiveData; only
     * connection events feed this field.
     */
    public final MutableLiveData<ConnectionState> state = new MutableLiveData<>();

    private final Handler main = new Handler(Looper.getMainLooper());

    public ObservableBleManager(Context context, Handler handler) {
        super(context, handler);
        setConnectionObserver(new ConnectionObserver() {
            @Override
            public void onDeviceConnecting(BluetoothDevice device) {
                report(State.CONNECTING);
            }

            @Override
            public void onDeviceConnected(BluetoothDevice device) {
                report(State.INITIALIZING);
            }

            @Override
            public void onDeviceFailedToConnect(BluetoothDevice device, int reason) {
                report(State.DISCONNECTED);
            }

            @Override
            public void onDeviceReady(BluetoothDevice device) {
                report(State.READY);
            }

            @Override
            public void onDeviceDisconnecting(BluetoothDevice device) {
                report(State.DISCONNECTING);
            }

            @Override
            public void onDeviceDisconnected(BluetoothDevice device, int reason) {
                // The reason code is dropped here and at failed connects, whereas the library's
                // disconnected state keeps it for getReason().
                report(State.DISCONNECTED);
            }
        });
    }

    // Every change reaches observers, in order, on the main thread.
    private void report(State s) {
        main.post(() -> state.setValue(new ConnectionState(s)));
    }
}
