// Stand-in for FFmpegKit: runs Debian's /usr/bin/ffmpeg with the command's shell-split arguments on a thread.
package com.arthenica.ffmpegkit;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class FFmpegKit {
    private static final String FFMPEG = "/usr/bin/ffmpeg";

    private FFmpegKit() {
    }

    public static FFmpegSession executeAsync(String command, FFmpegSessionCompleteCallback callback) {
        String[] args = parseArguments(command);
        FFmpegSession session = new FFmpegSession();
        // Each call starts its own daemon thread, unlike FFmpegKit, which runs async sessions on a
        // shared executor.
        Thread thread = new Thread(() -> {
            List<String> cmd = new ArrayList<>();
            cmd.add(FFMPEG);
            cmd.addAll(List.of(args));
            try {
                Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
                // The output is read only after stdin is closed, and stderr is merged into it, so
                // the logs hold everything ffmpeg printed.
                p.getOutputStream().close();
                String output = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
                session.complete(p.waitFor(), output);
            } catch (IOException e) {
                session.complete(1, String.valueOf(e));
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                // 255 is the value FFmpegKit's ReturnCode uses for a cancelled session.
                session.complete(255, String.valueOf(e));
            }
            if (callback != null) {
                callback.apply(session);
            }
        }, "ffmpegkit");
        thread.setDaemon(true);
        thread.start();
        return session;
    }

    /** Splits like a shell: blanks separate, '...' is literal, "..." and \ escape. */
    static String[] parseArguments(String command) {
        List<String> out = new ArrayList<>();
        StringBuilder cur = new StringBuilder();
        boolean inArg = false;
        char quote = 0;
        for (int i = 0; i < command.length(); i++) {
            char ch = command.charAt(i);
            if (quote == '\'') {
                if (ch == '\'') quote = 0; else cur.append(ch);
            } else if (ch == '\\' && i + 1 < command.length()
                    && (quote == 0 || "\"\\$`".indexOf(command.charAt(i + 1)) >= 0)) {
                cur.append(command.charAt(++i));
                inArg = true;
            } else if (quote == '"') {
                if (ch == '"') quote = 0; else cur.append(ch);
            } else if (ch == '"' || ch == '\'') {
                quote = ch;
                inArg = true;
            } else if (Character.isWhitespace(ch)) {
                if (inArg) {
                    out.add(cur.toString());
                    cur.setLength(0);
                    inArg = false;
                }
            } else {
                cur.append(ch);
                inArg = true;
            }
        }
        if (inArg) {
            out.add(cur.toString());
        }
        return out.toArray(new String[0]);
    }
}
