/*
 * Shows a non-cancellable progress dialog that upgrades one device's firmware and reports the
 * outcome to its host. Unless direct mode is set, it first starts a scan for the right kind of
 * device and picks the target from the scan results, with a 20 second timeout. Once a target is
 * chosen, the dialog calls startOta a second time, which hands the target and the firmware path to
 * OtaViewModel. OtaViewModel's shared OtaStage then drives the progress bar and label. Reaching
 * COMPLETED, ABORT or ERROR dismisses the dialog and calls OnResultListener with true or false.
 */
package com.ixvera.blesdk.component;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.pelvivo.devicelibrary.R;
import com.pelvivo.devicelibrary.databinding.FragmentOtaDialogBinding;
import com.ixvera.blesdk.model.OtaViewModel;
import com.ixvera.blesdk.scan.BleScanner;
import com.ixvera.blesdk.scan.BleScannerViewModel;
import com.ixvera.blesdk.scan.ScannedDevice;
import com.ixvera.blesdk.utils.LogUtils;

import java.util.Objects;

public class OtaDialogFragment extends DialogFragment {
    /**
     * Selects which chip of the device to upgrade; OtaViewModel reads index 0 as the BLE chip for
     * ECUV2 and the LTE chip for GPSV1_1.
     */
    public static final int DEFAULT_MODULE_INDEX = 0;
    /**
     * Device passed in the arguments; its type picks the scan mode and its identity MAC is matched
     * against scan results.
     */
    @Nullable
    public ScannedDevice sourceDevice;
    /**
     * Device the upgrade actually targets; null while searching, and once set the scan observer
     * stops choosing and the stage observer starts reacting.
     */
    @Nullable
    public ScannedDevice scannedDevice;
    public String path;
    public int moduleIndex = DEFAULT_MODULE_INDEX;
    public FragmentOtaDialogBinding binding;
    public BleScannerViewModel scannerViewModel;
    public OtaViewModel otaViewModel;
    public OnResultListener resultListener;

    /**
     * Posted 20 s after a scan starts and removed when a device is found or the view is destroyed;
     * if it runs, it ends the scan, dismisses the dialog and reports failure.
     */
    public final Runnable scanTimeoutTask = new Runnable() {
        @Override
        public void run() {
            if (scannerViewModel.getScannerState().isScanning()) {
                binding.getRoot().removeCallbacks(scanTimeoutTask);
                scannerViewModel.stopScan();
            }
            binding.tvStage.setText(R.string.ota_find_fail);
            dismissAllowingStateLoss();
            if (null != resultListener) {
                resultListener.onOtaResult(false);
            }
        }
    };

    public static OtaDialogFragment getInstance(ScannedDevice scannedDevice, String path) {
        return getInstance(scannedDevice, path, false);
    }

    public static OtaDialogFragment getInstance(ScannedDevice scannedDevice, String path, boolean isDirectMode) {
        return getInstance(scannedDevice, path, isDirectMode, DEFAULT_MODULE_INDEX);
    }

    /**
     * Packs the arguments under the keys that onCreate reads back; scannedDevice must be non-null
     * because the log line reads its MAC.
     */
    public static OtaDialogFragment getInstance(ScannedDevice scannedDevice, String path, boolean isDirectMode, int moduleIndex) {
        OtaDialogFragment dialogFragment = new OtaDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("param_device", scannedDevice);
        bundle.putString("param_path", path);
        bundle.putBoolean("param_direct_upgrade", isDirectMode);
        bundle.putInt("param_module_idx", moduleIndex);
        dialogFragment.setArguments(bundle);
        LogUtils.d("OtaDialogFragment", "create ota dialog, device:" + scannedDevice.getIdentityMac() + " path:" + path + " direct:" + isDirectMode + " idx:" + moduleIndex);
        return dialogFragment;
    }

    /**
     * Finds the result listener by checking the parent fragment first and then the host context,
     * so the dialog must be shown from a host that implements OnResultListener or attaching
     * throws.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (getParentFragment() instanceof OnResultListener) {
            this.resultListener = (OnResultListener) getParentFragment();
        } else if (context instanceof OnResultListener) {
            this.resultListener = (OnResultListener) context;
        } else {
            throw new ClassCastException(context + " or " +
                    getParentFragment() +
                    " must implement onOtaResult");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requireArguments throws when there are no arguments, so instances must come from
        // getInstance.
        Bundle bundle = requireArguments();
        sourceDevice = bundle.getParcelable("param_device");
        path = bundle.getString("param_path");
        moduleIndex = bundle.getInt("param_module_idx", DEFAULT_MODULE_INDEX);
        boolean isDirectMode = bundle.getBoolean("param_direct_upgrade", false);
        // Direct mode uses the given device as the target, so startOta skips scanning and starts
        // the upgrade at once.
        if (isDirectMode) {
            scannedDevice = sourceDevice;
        }

        scannerViewModel = BleScannerViewModel.getViewModel(this);
        scannerViewModel.getDevices().observe(this, devices -> {
            // Ignores empty lists and any list that arrives after a target was chosen, so only the
            // first match starts the upgrade.
            if (null == devices || devices.isEmpty() || null != scannedDevice) {
                return;
            }
            LogUtils.d("OtaDialogFragment", "scannedDevice:" + devices);

            //在扫描列表中找到指定设备
            if (sourceDevice.getType() == ScannedDevice.Type.ECUV1) {
                scannedDevice = devices.get(0);
            } else {
                for (ScannedDevice device : devices) {
                    if (device.getIdentityMac().equals(sourceDevice.getIdentityMac())) {
                        scannedDevice = device;
                        break;
                    }
                }
            }

            if (null != scannedDevice) {
                // Posted instead of called so that stopping the scan and starting the upgrade
                // happen outside the LiveData dispatch.
                binding.getRoot().post(this::onDeviceFound);
            }
        });

        otaViewModel = OtaViewModel.getViewModel(this);
        otaViewModel.getStage().observe(this, otaStage -> {
            LogUtils.i("OtaDialogFragment", "ota status update:" + otaStage);
            // Stage updates that arrive before a target exists only show an indeterminate bar.
            if (null == scannedDevice) {
                LogUtils.i("OtaDialogFragment", "ota device not set, ignore the status update");
                binding.barProgress.setProgress(0);
                binding.barProgress.setIndeterminate(true);
                return;
            }
            binding.barProgress.setIndeterminate(false);
            // The percent is already mapped onto the whole upgrade; for example PROCESSING at half
            // progress gives 5 + 90*50/100 = 50.
            binding.barProgress.setProgress(otaStage.getPercent());

            boolean done = false;
            boolean error = false;
            // Only COMPLETED ends with success, and only ABORT and ERROR end with failure; the
            // other states just relabel the dialog.
            switch (otaStage.getState()) {
                case COMPLETED:
                    binding.tvStage.setText(R.string.ota_completed);
                    done = true;
                    break;

                case CONNECTING:
                    binding.tvStage.setText(R.string.ota_connecting);
                    break;

                case STARTING:
                    binding.tvStage.setText(R.string.ota_starting);
                    break;

                case PROCESSING:
                    binding.tvStage.setText(R.string.ota_processing);
                    break;

                case VALIDATING:
                    binding.tvStage.setText(R.string.ota_validating);
                    break;

                case DISCONNECTING:
                    binding.tvStage.setText(R.string.ota_disconnecting);
                    break;

                case ABORT:
                    binding.tvStage.setText(R.string.ota_abort);
                    error = true;
                    break;

                case ERROR:
                    binding.tvStage.setText(R.string.ota_cancel);
                    error = true;
                    break;
            }

            if (done) {
                dismiss();
                if (null != resultListener) {
                    resultListener.onOtaResult(true);
                }
            }

            if (error) {
                dismiss();
                if (null != resultListener) {
                    resultListener.onOtaResult(false);
                }
            }
        });
    }

    /**
     * Called twice in the scan flow: the first call, with no target, starts the scan, and
     * onDeviceFound calls it again once scannedDevice is set, so the second call takes the upgrade
     * branch.
     */
    public final void startOta() {
        if (null == scannedDevice) {
            binding.tvStage.setText(R.string.ota_searching);
            BleScanner.Type type;
            switch (sourceDevice.getType()) {
                case ECUV1:
                    type = BleScanner.Type.ECU_V1_OTA;
                    break;
                case ECUV2:
                    // Legacy ECUV2 units are searched with the plain ECU scan mode, not the ECU
                    // OTA one.
                    type = sourceDevice.isLegacyV2() ? BleScanner.Type.ECU : BleScanner.Type.ECU_OTA;
                    break;
                case GPSV1_1:
                    type = BleScanner.Type.GPS_OTA;
                    break;
                default:
                    type = BleScanner.Type.ECU;
            }
            scannerViewModel.startScan(type);
            binding.getRoot().postDelayed(scanTimeoutTask, 20 * 1000);
        } else {
            LogUtils.i("OtaDialogFragment", String.format("startOta: %s, moduleIdx=%d", scannedDevice.getType(), moduleIndex));
            if (path.startsWith("content://") || path.startsWith("http")) {
                Uri uri=Uri.parse(path);
                otaViewModel.start(requireContext(),scannedDevice, moduleIndex, uri);
            } else {
                otaViewModel.start(requireContext(), scannedDevice, moduleIndex, path);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The transparent window background lets the layout's own shape show through.
        Objects.requireNonNull(getDialog()).getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.fragment_ota_dialog, container, false);
        binding = FragmentOtaDialogBinding.bind(view);

        // Back presses and outside taps cannot close the dialog, so it only closes through the
        // success, failure or timeout paths.
        setCancelable(false);
        // Posted so that the upgrade or scan starts after the view and binding are in place.
        binding.getRoot().post(OtaDialogFragment.this::startOta);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops a running scan and its pending timeout when the view goes away, so the timeout
        // cannot later act on a dismissed dialog.
        if (null != scannerViewModel && scannerViewModel.getScannerState().isScanning()) {
            binding.getRoot().removeCallbacks(scanTimeoutTask);
            scannerViewModel.stopScan();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = Objects.requireNonNull(getDialog()).getWindow();
        if (null != window) {
            // Keeps the screen on while the dialog is showing during a long upgrade.
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * Stops the scan and cancels the timeout before starting the upgrade, so the timeout cannot
     * report failure during a good run.
     */
    public final void onDeviceFound() {
        if (scannerViewModel.getScannerState().isScanning()) {
            binding.getRoot().removeCallbacks(scanTimeoutTask);
            scannerViewModel.stopScan();
        }
        startOta();
    }

    /**
     * Called with true on COMPLETED and with false on a scan timeout, ABORT or ERROR.
     */
    public interface OnResultListener {
        void onOtaResult(boolean success);
    }
}
