// Stand-in for FFmpegKit FFmpegSessionCompleteCallback: called when an ffmpeg run ends.
package com.arthenica.ffmpegkit;

public interface FFmpegSessionCompleteCallback {
    void apply(FFmpegSession session);
}
