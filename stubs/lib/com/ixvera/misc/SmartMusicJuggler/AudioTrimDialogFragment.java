// Stand-in for the type-0 SDK's dialog that trims an audio file to a chosen range. Trimming is not
// available here: the dialog closes and reports a failed result to the host activity.
package com.ixvera.misc.SmartMusicJuggler;

import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.ixvera.blesdk.common.value.CommonResult;

import java.io.File;

public class AudioTrimDialogFragment extends DialogFragment {
    public interface OnResultListener {
        void onAudioTrimmed(AudioResult result, File input, File output);
    }

    public static AudioTrimDialogFragment getInstance(File input, File output, int minMs, int maxMs, boolean keepInput) {
        AudioTrimDialogFragment f = new AudioTrimDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable("input", input);
        args.putSerializable("output", output);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onStart() {
        super.onStart();
        dismissAllowingStateLoss();
        ((OnResultListener) requireActivity()).onAudioTrimmed(new AudioResult(false, CommonResult.FAIL),
                (File) requireArguments().getSerializable("input"), (File) requireArguments().getSerializable("output"));
    }
}
