// Stand-in for the type-0 SDK's dialog that trims an audio file to a chosen range: it shows the range slider
// over the clip's length (read by ffmpeg), keeps the chosen part at most the longest length, takes "next" once
// it is at least the shortest, cuts it with FFmpegKit (Debian's ffmpeg) into the output file and reports the
// result with the output to the host activity (failure where ffmpeg fails). The input is deleted after a trim
// unless it is kept (callers keep a file the user picked and drop an extracted temp file).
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
import com.pelvivo.devicelibrary.databinding.FragmentAudioTrimDialogBinding;

import java.io.File;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AudioTrimDialogFragment extends DialogFragment {
    public interface OnResultListener {
        void onAudioTrimmed(AudioResult result, File input, File output);
    }

    private static final Pattern DURATION = Pattern.compile("Duration: (\\d+):(\\d+):(\\d+\\.\\d+)");
    private FragmentAudioTrimDialogBinding binding;

    public static AudioTrimDialogFragment getInstance(File input, File output, int minMs, int maxMs, boolean keepInput) {
        AudioTrimDialogFragment f = new AudioTrimDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable("input", input);
        args.putSerializable("output", output);
        args.putInt("min_ms", minMs);
        args.putInt("max_ms", maxMs);
        args.putBoolean("keep_input", keepInput);
        f.setArguments(args);
        return f;
    }

    /** The clip's length in ms as ffmpeg reports it, or -1. */
    static long durationMs(String ffmpegLog) {
        Matcher m = DURATION.matcher(ffmpegLog);
        if (!m.find()) return -1;
        return (long) ((Integer.parseInt(m.group(1)) * 3600 + Integer.parseInt(m.group(2)) * 60
                + Double.parseDouble(m.group(3))) * 1000);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle state) {
        binding = FragmentAudioTrimDialogBinding.inflate(inflater, container, false);
        setCancelable(false);
        Bundle args = requireArguments();
        File input = (File) args.getSerializable("input");
        File output = (File) args.getSerializable("output");
        int minMs = args.getInt("min_ms");
        int maxMs = args.getInt("max_ms");
        binding.tvTitle.setText(R.string.audio_trim_title);
        binding.btnNext.setEnabled(false);
        binding.btnCancel.setOnClickListener(v -> dismissAllowingStateLoss());
        binding.sbAudioRange2.setOnRangeChangedListener((bar, left, right) -> {
            // the chosen part is at most the longest length; "next" needs at least the shortest
            if (right - left > maxMs) {
                bar.setProgress(left, left + maxMs);
                return;
            }
            binding.tvRange.setText(getString(R.string.audio_range, left / 1000, right / 1000));
            binding.btnNext.setEnabled(right - left >= minMs);
        });
        FFmpegKit.executeAsync(String.format("-hide_banner -i \"%s\"", input.getAbsolutePath()), session -> {
            long duration = durationMs(session.getAllLogsAsString());
            binding.getRoot().post(() -> {
                if (duration <= 0) {
                    done(new AudioResult(false, CommonResult.FAIL), input, output);
                    return;
                }
                binding.sbAudioRange2.setRange(0, duration);
                binding.sbAudioRange2.setProgress(0, Math.min(duration, maxMs));
            });
        });
        binding.btnNext.setOnClickListener(v -> {
            binding.btnNext.setEnabled(false);
            String command = String.format(Locale.US, "-y -i \"%s\" -ss %.3f -to %.3f -vn -c:a aac \"%s\"", input.getAbsolutePath(),
                    binding.sbAudioRange2.getLeftProgress() / 1000, binding.sbAudioRange2.getRightProgress() / 1000, output.getAbsolutePath());
            FFmpegKit.executeAsync(command, session -> binding.getRoot().post(() -> {
                boolean ok = session.getReturnCode().isValueSuccess() && output.length() > 0;
                if (ok && !args.getBoolean("keep_input")) input.delete();
                done(new AudioResult(ok, ok ? CommonResult.OK : CommonResult.FAIL), input, output);
            }));
        });
        return binding.getRoot();
    }

    private void done(AudioResult result, File input, File output) {
        dismissAllowingStateLoss();
        ((OnResultListener) requireActivity()).onAudioTrimmed(result, input, output);
    }
}
