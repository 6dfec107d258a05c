// Stand-in for the type-0 SDK's dialog that extracts the audio of a video: it shows its progress and has
// FFmpegKit (Debian's ffmpeg) write the video's audio track into the output file, then reports the result with
// the output to the host activity (failure where ffmpeg fails, as for a video without sound).
package com.ixvera.misc.SmartMusicJuggler;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.arthenica.ffmpegkit.FFmpegKit;
import com.ixvera.blesdk.common.value.CommonResult;
import com.pelvivo.devicelibrary.R;
import com.pelvivo.devicelibrary.databinding.FragmentAudioTransmitDialogBinding;

import java.io.File;

public class AudioExtractDialogFragment extends DialogFragment {
    public interface OnResultListener {
        void onAudioExtracted(AudioResult result, File input, File output);
    }

    public static AudioExtractDialogFragment getInstance(File input, File output) {
        AudioExtractDialogFragment f = new AudioExtractDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable("input", input);
        args.putSerializable("output", output);
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle state) {
        // the progress layout of the transmit dialog: a title, a bar and a state line
        FragmentAudioTransmitDialogBinding binding = FragmentAudioTransmitDialogBinding.inflate(inflater, container, false);
        binding.tvTitle.setText(R.string.audio_extract_title);
        binding.tvState.setText(R.string.audio_extracting);
        binding.pbTransmit.setIndeterminate(true);
        setCancelable(false);
        File input = (File) requireArguments().getSerializable("input");
        File output = (File) requireArguments().getSerializable("output");
        FFmpegKit.executeAsync(String.format("-y -i \"%s\" -vn -c:a aac \"%s\"", input.getAbsolutePath(), output.getAbsolutePath()),
                session -> binding.getRoot().post(() -> {
                    boolean ok = session.getReturnCode().isValueSuccess() && output.length() > 0;
                    dismissAllowingStateLoss();
                    ((OnResultListener) requireActivity()).onAudioExtracted(new AudioResult(ok, ok ? CommonResult.OK : CommonResult.FAIL), input, output);
                }));
        return binding.getRoot();
    }
}
