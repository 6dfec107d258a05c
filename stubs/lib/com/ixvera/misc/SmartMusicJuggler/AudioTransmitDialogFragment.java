// Stand-in for the type-0 SDK's dialog that sends a sound file into an ECU sound slot: it sends the
// file to the in-memory ECU (through the process-wide connection view model) and reports the
// ECU's answer to the host activity.
package com.ixvera.misc.SmartMusicJuggler;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.ixvera.blesdk.common.Command;
import com.ixvera.blesdk.common.LiveCommand;
import com.ixvera.blesdk.common.value.CommonResult;
import com.ixvera.blesdk.model.SingleConnectionViewModel;
import com.pelvivo.devicelibrary.R;
import com.pelvivo.devicelibrary.databinding.FragmentAudioTransmitDialogBinding;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class AudioTransmitDialogFragment extends DialogFragment {
    /** dir: the ECU's sound directory (it has one, 0) */
    public interface OnResultListener {
        void onAudioTransmit(AudioResult result, int soundType, int dir, File input);
    }

    public static AudioTransmitDialogFragment getInstance(int soundType, File input, int supportFormat) {
        AudioTransmitDialogFragment f = new AudioTransmitDialogFragment();
        Bundle args = new Bundle();
        args.putInt("sound_type", soundType);
        args.putSerializable("input", input);
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle state) {
        FragmentAudioTransmitDialogBinding binding = FragmentAudioTransmitDialogBinding.inflate(inflater, container, false);
        binding.tvState.setText(R.string.audio_transmitting);
        binding.pbTransmit.setIndeterminate(true);
        setCancelable(false);
        int soundType = requireArguments().getInt("sound_type");
        File input = (File) requireArguments().getSerializable("input");
        byte[] audio;
        try {
            audio = Files.readAllBytes(input.toPath());
        } catch (IOException e) {
            binding.getRoot().post(() -> done(new AudioResult(false, CommonResult.FAIL), soundType, input));
            return binding.getRoot();
        }
        String name = input.getName().replaceFirst("\\.[^.]*$", "");
        SingleConnectionViewModel.getInstance(requireActivity().getApplication())
                .getLiveResponse(new LiveCommand<Object, CommonResult>(Command.Tag.ECU_SMART_MUSIC_UPDATE_END,
                        new Object[]{soundType, name, audio}))
                .observe(getViewLifecycleOwner(), r -> done(new AudioResult(r.isCommonOK(), r.getResult()), soundType, input));
        return binding.getRoot();
    }

    private void done(AudioResult result, int soundType, File input) {
        dismissAllowingStateLoss();
        ((OnResultListener) requireActivity()).onAudioTransmit(result, soundType, 0, input);
    }
}
