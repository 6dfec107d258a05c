/*
 * LiveData whose value is the OtaStage object itself, holding the current state, overall percent,
 * error code and done flag. Controllers call update or updateError from any thread, and each call
 * posts the same instance. Because LiveData delivers only the latest posted value, quick
 * successive updates may reach observers as one, with the fields read at delivery time.
 */
package com.ixvera.blesdk.model;

import androidx.annotation.MainThread;
import androidx.lifecycle.LiveData;

import com.ixvera.ota.OtaController;

public class OtaStage extends LiveData<OtaStage> {
    public static final int ERR_OK = 0;
    public static final int ERR_UNKNOWN = 1;
    public static final int ERR_CONNECT_FAIL = 2;
    public static final int ERR_TRANSMIT_FAIL = 3;
    public static final int ERR_USER_ABORT = 4;
    public static final int ERR_NOT_SUPPORT = 5;
    public static final int ERR_DATA_INVALID = 6;
    public static final int ERR_DEVICE_INVALID = 7;
    public State state;
    public int percent;
    public int errCode;
    /**
     * Set once VALIDATING reports progress 100, and cleared by reset.
     */
    public boolean done;

    public int getErrCode() {
        return errCode;
    }

    public int getPercent() {
        return percent;
    }

    public State getState() {
        return state;
    }

    public boolean isDone() {
        return done;
    }

    @Override
    @MainThread
    public final void onActive() {
        super.onActive();
    }

    @MainThread
    @Override
    public final void onInactive() {
        super.onInactive();
    }

    /**
     * Clears the error and done flag and posts CONNECTING at progress 0, which gives 0 percent.
     */
    public void reset() {
        done = false;
        errCode = ERR_OK;
        update(State.CONNECTING, 0);
    }

    /**
     * The controller argument is not used; the only effect is a reset.
     */
    public void setController(OtaController controller) {
        reset();
    }

    @Override
    public String toString() {
        return "state:" + state + " percent:" + percent;
    }

    /**
     * Maps step progress into the overall percent and posts the object asynchronously.
     */
    public void update(State state, int progress) {
        this.state = state;
        percent = state.getPercent(progress);
        if (state == State.VALIDATING && progress == 100) {
            done = true;
        }
        postValue(this);
    }

    public void updateError(int errCode) {
        // ERR_UNKNOWN never replaces an error already recorded; for example, after
        // ERR_TRANSMIT_FAIL (3), updateError(1) keeps 3, while any other code overwrites it.
        if (errCode != ERR_UNKNOWN || this.errCode == ERR_OK) {
            this.errCode = errCode;
        }

        update(State.ERROR);
    }

    public void update(State state) {
        update(state, 0);
    }

    /**
     * Each working state covers a slice of 0 to 100 overall; COMPLETED, ABORT and ERROR always
     * report 100.
     */
    public enum State {
        CONNECTING(0, 2),
        STARTING(2, 5),
        PROCESSING(5, 95),
        VALIDATING(95, 98),
        DISCONNECTING(98, 99),
        COMPLETED,
        ABORT,
        ERROR;
        private final int start;
        private final int end;

        State() {
            start = 100;
            end = 100;
        }

        State(int start, int end) {
            this.start = start;
            this.end = end;
        }

        /**
         * Integer arithmetic; for example, STARTING at progress 40 gives 2 + 3*40/100 = 3.
         */
        public int getPercent(int progress) {
            if (start == end) {
                return start;
            }

            return start + (end - start) * progress / 100;
        }
    }
}
