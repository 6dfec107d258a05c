// Stand-in for the type-0 SDK's dialog that extracts the audio of a video. Extraction is not
// available here: the dialog closes and reports a failed result to the host activity.
package com.ixvera.misc.SmartMusicJuggler;

import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.ixvera.blesdk.common.value.CommonResult;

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
    public void onStart() {
        super.onStart();
        dismissAllowingStateLoss();
        ((OnResultListener) requireActivity()).onAudioExtracted(new AudioResult(false, CommonResult.FAIL),
                (File) requireArguments().getSerializable("input"), (File) requireArguments().getSerializable("output"));
    }
}
