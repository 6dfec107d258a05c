/*
 * Merges the BLE connection-state `LiveData` with an app-level login flag into one observable that
 * emits itself. Each connection update stores the new state, clears `login` unless the state is
 * `READY`, and republishes. Login can only be set through `updateLogin` while the connection is
 * ready. `getState` reports `LOGIN` ahead of the raw connection state. Because values are
 * published with `setValue`, updates must happen on the main thread.
 */
package com.ixvera.blesdk.common;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

import com.ixvera.blesdk.utils.LogUtils;

import no.nordicsemi.android.ble.livedata.state.ConnectionState;

public class LoginConnectionState extends MediatorLiveData<LoginConnectionState> {

    public enum State {
        CONNECTING,
        INITIALIZING,
        READY,
        LOGIN,
        DISCONNECTING,
        DISCONNECTED
    }

    /**
     * Stays null until the first source emission; every getter checks for that and treats null as
     * not connected.
     */
    public ConnectionState connectionState;

    /**
     * True only after a successful `updateLogin` while ready, and reset by any connection update
     * whose state is not `READY`.
     */
    public boolean login;

    public LoginConnectionState(LiveData<ConnectionState> connectionStateLiveData) {
        // Every emission publishes the same instance, so observers must read its fields rather
        // than compare it with the previous value.
        addSource(connectionStateLiveData, state -> {
            connectionState = state;
            // Leaving `READY` (for example, disconnecting) invalidates the login, so reconnecting
            // requires logging in again.
            if (connectionState.getState() != ConnectionState.State.READY) {
                login = false;
            }
            LogUtils.v("LoginConnectionState", "login state update by connection:" + connectionState);
            setValue(this);
        });
    }

    /**
     * @return The connection state.
     */
    public final ConnectionState getConnectionState() {
        return connectionState;
    }

    /**
     * @return <code>True</code> when the BLE device is connected. The device may still be initializing.
     */
    public final boolean isConnected() {
        if (connectionState == null) {
            return false;
        }

        return connectionState.isConnected();
    }

    /**
     * @return <code>True</code> when the BLE device is connected and initialized.
     */
    public final boolean isReady() {
        if (connectionState == null) {
            return false;
        }

        return connectionState.isReady();
    }

    /**
     * @return <code>True</code> when the BLE device is connected and login successful.
     */
    public final boolean isLogin() {
        if (connectionState == null) {
            return false;
        }

        // Both conditions are checked, so a stale `true` flag alone never reports logged in.
        return connectionState.isReady() && login;
    }

    /**
     * login success, set login true
     * @param loginSuccess is login success
     */
    public final void updateLogin(boolean loginSuccess) {
        if (connectionState == null) {
            return;
        }

        // A success that arrives while the connection is not ready is ignored, so it cannot mark a
        // dropped link as logged in.
        if (!connectionState.isReady()) {
            return;
        }
        // `false` does nothing; the flag is cleared only by connection updates that leave `READY`.
        if (loginSuccess) {
            login = true;
            setValue(this);
        }
    }

    /**
     * 0:CONNECTING
     * 1:INITIALIZING
     * 2:READY
     * 3:LOGIN
     * 4:DISCONNECTING
     * 5:DISCONNECTED
     */
    public final State getState() {
        if (connectionState != null) {
            // Because `login` is only set while ready and cleared on leaving `READY`, `LOGIN` here
            // always implies the last connection state was `READY`.
            if (login) {
                return State.LOGIN;
            }

            switch (connectionState.getState()) {
                case CONNECTING:
                    return State.CONNECTING;
                case INITIALIZING:
                    return State.INITIALIZING;
                case READY:
                    return State.READY;
                case DISCONNECTING:
                    return State.DISCONNECTING;
                // `DISCONNECTED` and any unlisted connection state both map to `DISCONNECTED`.
                case DISCONNECTED:
                default:
                    return State.DISCONNECTED;
            }
        }
        return State.DISCONNECTED;
    }
}
