// Stand-in for FFmpegKit FFmpegSession: one ffmpeg run: its output and return code.
package com.arthenica.ffmpegkit;

public class FFmpegSession {
    private volatile String logs = "";
    private volatile ReturnCode returnCode;

    void complete(int exitValue, String output) {
        logs = output;
        returnCode = new ReturnCode(exitValue);
    }

    public ReturnCode getReturnCode() {
        return returnCode;
    }

    public String getAllLogsAsString() {
        return logs;
    }
}
