/*
 * Queues commands for a connected BLE device and sends them one at a time, on top of the library's
 * observable BLE manager. sendCommand checks the global switch, the connection readiness and the
 * queue length, then finds an entity for the command and wraps both in a PendingCommand.
 * enqueueCommand, holding lock, appends it and, if no command is in flight, makes the queue head
 * current, encodes it through a subclass-built channel and writes it. cancelAllCommands reports
 * Cancelled for the current command and for each queued one, then empties the queue. A
 * connection-state observer sets the flag that later tells the library to clear the GATT cache on
 * disconnect.
 */
package com.ixvera.blesdk.profile;

import android.app.Application;
import android.bluetooth.BluetoothGattCharacteristic;
import android.os.Handler;
import android.util.Log;

import com.ixvera.blesdk.common.Command;
import com.ixvera.blesdk.common.CommandEntity;
import com.ixvera.blesdk.common.CommandHandler;
import com.ixvera.blesdk.common.Indication;
import com.ixvera.blesdk.common.IndicationEntity;
import com.ixvera.blesdk.common.Response;
import com.ixvera.blesdk.profile.data.EncoderData;
import com.ixvera.blesdk.scan.ScannedDevice;
import com.ixvera.blesdk.utils.LogUtils;
import com.ixvera.command.CommandChannel;
import com.ixvera.command.CommandListener;
import com.ixvera.command.PendingCommand;
import com.ixvera.command.TimeoutCallback;
import com.ixvera.command.TimeoutTask;
import com.ixvera.command.WatchdogTask;

import java.util.LinkedList;

import no.nordicsemi.android.ble.ReadRequest;
import no.nordicsemi.android.ble.RequestQueue;
import no.nordicsemi.android.ble.ValueChangedCallback;
import no.nordicsemi.android.ble.WriteRequest;
import no.nordicsemi.android.ble.data.Data;
import no.nordicsemi.android.ble.livedata.ObservableBleManager;
import no.nordicsemi.android.ble.livedata.state.ConnectionState;

public abstract class BleCommandManager extends ObservableBleManager {

    // Commands are rejected until this is switched on
    public static boolean enabled;

    public final ScannedDevice device;

    /**
     * Filled from the Device Information service through BleDeviceInfo, which uses this manager's
     * read requests.
     */
    public final BleDeviceInfo deviceInfo = new BleDeviceInfo();
    public final Handler handler;
    /**
     * Guards commandQueue and currentCommand in enqueueCommand and cancelAllCommands, so that
     * starting a command and cancelling everything cannot interleave.
     */
    public final Object lock = new Object();
    /**
     * FIFO of commands waiting to be written: offer adds at the tail and poll takes the head.
     */
    public final LinkedList<PendingCommand> commandQueue = new LinkedList<>();
    /**
     * The command that has been written and not yet finished; while it is non-null, enqueueCommand
     * only queues and does not start another command.
     */
    public PendingCommand currentCommand;
    public final LinkedList<IndicationEntity> indicationQueue = new LinkedList<>();
    public CommandListener commandListener;

    public int counter = 0;
    /**
     * Set to true once the connection reaches INITIALIZING, and nothing in this class sets it back
     * to false; the library reads it through shouldClearCacheWhenDisconnected.
     */
    public boolean clearCacheOnDisconnect = false;

    /**
     * Each task is built with this manager; cancelAllCommands removes timeoutTask from the
     * handler.
     */
    public final TimeoutTask timeoutTask = new TimeoutTask(this);
    public final TimeoutCallback timeoutCallback = new TimeoutCallback(this);
    public final WatchdogTask watchdogTask = new WatchdogTask(this);

    /**
     * The same handler is given to the library and used to post command results; observeForever
     * has no lifecycle owner, so the state observer stays registered.
     */
    public BleCommandManager(Application app, Handler handler, ScannedDevice device) {
        super(app, handler);
        this.device = device;
        this.handler = handler;
        state.observeForever(this::onConnectionStateChanged);
    }

    /**
     * Called once for each command as it becomes current, to get the encoder and writer for it.
     */
    public abstract CommandChannel createRequestHandler(PendingCommand command);
    /**
     * Used only for commands that are not already entities; a null result makes sendCommand report
     * Unsupported.
     */
    public abstract CommandEntity findCommandEntity(Command.Tag tag);
    public abstract IndicationEntity findIndicationEntity(Indication.Tag tag);

    /**
     * Only INITIALIZING changes anything; every other state is just logged.
     */
    public final void onConnectionStateChanged(final ConnectionState state) {
        LogUtils.d("CommandManager", "connection state update, device:" + device.getIdentityMac()
                + ", state:" + state.getState().name());
        switch (state.getState()) {
            case INITIALIZING:
                LogUtils.d("CommandManager", "set need clear cache:true");
                clearCacheOnDisconnect = true;
                break;
            default:
                break;
        }
    }

    /**
     * These overrides only delegate to the library, and they are declared public and final so that
     * callers such as BleDeviceInfo.initialize can build requests and subclasses cannot replace
     * them.
     */
    @Override
    public final RequestQueue beginAtomicRequestQueue() {
        return super.beginAtomicRequestQueue();
    }

    @Override
    public final WriteRequest disableIndications(BluetoothGattCharacteristic characteristic) {
        return super.disableIndications(characteristic);
    }

    @Override
    public final WriteRequest disableNotifications(BluetoothGattCharacteristic characteristic) {
        return super.disableNotifications(characteristic);
    }

    @Override
    public final WriteRequest enableIndications(BluetoothGattCharacteristic characteristic) {
        return super.enableIndications(characteristic);
    }

    @Override
    public final WriteRequest enableNotifications(BluetoothGattCharacteristic characteristic) {
        return super.enableNotifications(characteristic);
    }

    /**
     * The library drops its own log messages below this priority, so LogUtils.logLevel controls
     * them as well.
     */
    @Override
    public final int getMinLogPriority() {
        return LogUtils.logLevel;
    }

    @Override
    public final void log(int priority, String message) {
        LogUtils.println(priority, "ble-lib", message);
    }

    @Override
    public final ReadRequest readCharacteristic(BluetoothGattCharacteristic characteristic) {
        return super.readCharacteristic(characteristic);
    }

    @Override
    public final ValueChangedCallback setIndicationCallback(BluetoothGattCharacteristic characteristic) {
        return super.setIndicationCallback(characteristic);
    }

    @Override
    public final ValueChangedCallback setNotificationCallback(BluetoothGattCharacteristic characteristic) {
        return super.setNotificationCallback(characteristic);
    }

    @Override
    public final boolean shouldClearCacheWhenDisconnected() {
        LogUtils.d("CommandManager", "clear cache:" + clearCacheOnDisconnect);
        return clearCacheOnDisconnect;
    }

    @Override
    public final WriteRequest writeCharacteristic(BluetoothGattCharacteristic characteristic, Data data, int writeType) {
        return super.writeCharacteristic(characteristic, data, writeType);
    }

    /**
     * Returns true only when the command is queued. On each rejection after the enabled check, the
     * result is posted to the handler, so the callback runs later and never inside this call. With
     * 20 waiting the command is accepted and the queue reaches 21, and the next command gets Busy.
     */
    public boolean sendCommand(final Command command) {
        LogUtils.printf(Log.DEBUG, "CommandManager", "sendCommand [%s]", command.getTag());
        if (!enabled)  {
            return false;
        }
        if (!isReady()) {
            handler.post(() -> command.result(Response.Status.Cancelled, null));
            return false;
        }
        if (commandQueue.size() > 20) {
            handler.post(() -> command.result(Response.Status.Busy, null));
            return false;
        }
        CommandEntity entity;
        // A command that is already a CommandEntity acts as its own entity and skips the lookup.
        if (command instanceof CommandEntity) {
            entity = (CommandEntity) command;
        } else {
            entity = findCommandEntity(command.getTag());
            if (entity == null) {
                handler.post(() -> command.result(Response.Status.Unsupported, null));
                return false;
            }
        }
        // The original command travels as the callback that later receives the result.
        enqueueCommand(new PendingCommand(entity, command));
        return true;
    }

    /**
     * Passing null adds nothing and only starts the head of the queue when nothing is in flight.
     */
    public final void enqueueCommand(PendingCommand command) {
        synchronized (lock) {
            if (command != null) {
                commandQueue.offer(command);
            }

            if (commandQueue.size() == 0) {
                LogUtils.v("CommandManager", "current command queue empty");
                return;
            }

            if (currentCommand != null) {
                LogUtils.v("CommandManager", "current command not empty");
                return;
            }

            // currentCommand is set before encoding and writing, while lock is still held, so a
            // concurrent call sees a command in flight and only queues.
            currentCommand = commandQueue.poll();
            CommandChannel channel = createRequestHandler(currentCommand);
            PendingCommand pending = currentCommand;
            EncoderData data = channel.encoder.encode(pending);
            LogUtils.printf(Log.DEBUG, "q-data", "Write data %s:%s",
                    channel.manager.getBluetoothDevice(), data);
            pending.entity.getFlag();
            channel.write(data);
        }
    }

    /**
     * Results are posted, so callbacks run after this returns; removing timeoutTask stops a
     * pending timeout from acting once the commands are cancelled.
     */
    public final void cancelAllCommands() {
        synchronized (lock) {
            if (currentCommand != null) {
                // The callback is copied to a local before currentCommand is cleared, because the
                // posted lambda runs later.
                final CommandHandler callback = currentCommand.callback;
                this.handler.post(() -> callback.result(Response.Status.Cancelled, null));
                currentCommand = null;
            }
            if (commandQueue.size() > 0) {
                for (final PendingCommand command : commandQueue) {
                    final CommandHandler callback = command.callback;
                    this.handler.post(() -> callback.result(Response.Status.Cancelled, null));
                }
                commandQueue.clear();
            }
        }
        handler.removeCallbacks(timeoutTask);
    }

}
