// Stand-in for FFmpegKit ReturnCode: the exit value of an ffmpeg run (0 = success).
package com.arthenica.ffmpegkit;

public class ReturnCode {
    private final int value;

    public ReturnCode(int value) {
        this.value = value;
    }

    public boolean isValueSuccess() {
        return value == 0;
    }
}
