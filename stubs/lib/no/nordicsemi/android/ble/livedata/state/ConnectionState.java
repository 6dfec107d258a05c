// Stand-in for Nordic ble-livedata ConnectionState: the connection state an ObservableBleManager reports.
package no.nordicsemi.android.ble.livedata.state;

public class ConnectionState {
    public enum State {
        CONNECTING,
        INITIALIZING,
        READY,
        DISCONNECTING,
        DISCONNECTED
    }

    private final State state;

    /**
     * Unlike the library, no disconnect reason is kept for DISCONNECTED.
     */
    public ConnectionState(State state) {
        this.state = state;
    }

    public State getState() {
        return state;
    }

    public boolean isConnected() {
        return state == State.INITIALIZING || state == State.READY;
    }

    public boolean isReady() {
        return state == State.READY;
    }

    @Override
    public String toString() {
        return state.name();
    }
}
