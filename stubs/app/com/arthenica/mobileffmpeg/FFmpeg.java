// Stand-in for mobile-ffmpeg's com.arthenica.mobileffmpeg.FFmpeg (the library and its native code
// are not served here). Only the members the app calls: execute(String[]) and execute(String).
// The work is handed on to Debian's ffmpeg program, found on the PATH.
package com.arthenica.mobileffmpeg;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runs one ffmpeg command and blocks until it ends. The arguments are passed on unchanged; in
 * front of them go only options that keep the program quiet and non-interactive and make it
 * report its progress on its standard output (-progress pipe:1), from which Config's statistics
 * callback is fed. ffmpeg's messages are logged under the tag "mobile-ffmpeg".
 */
public class FFmpeg {
    private static final String TAG = "mobile-ffmpeg";

    /**
     * Runs ffmpeg with the given arguments (without the program name).
     *
     * @return ffmpeg's exit code: RETURN_CODE_SUCCESS (0) when it succeeded,
     * RETURN_CODE_CANCEL (255) when it was interrupted
     */
    public static int execute(String[] arguments) {
        List<String> command = new ArrayList<>(Arrays.asList(
                "ffmpeg", "-nostdin", "-hide_banner", "-nostats", "-progress", "pipe:1"));
        command.addAll(Arrays.asList(arguments));
        Log.d(TAG, "Running " + command);

        Process process;
        try {
            process = new ProcessBuilder(command).start();
        } catch (IOException e) {
            Log.e(TAG, "Could not start ffmpeg", e);
            return 1;
        }

        Thread messages = new Thread(() -> {
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getErrorStream()))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    Log.d(TAG, line);
                }
            } catch (IOException e) {
                Log.e(TAG, "Reading ffmpeg's messages failed", e);
            }
        }, "ffmpeg-messages");
        messages.start();

        try {
            // Each progress block ends with a "progress=continue" (or "progress=end") line; the
            // block's out_time_us is the output time written so far.
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                String line;
                long out_time_us = -1;
                while ((line = reader.readLine()) != null) {
                    if (line.startsWith("out_time_us=")) {
                        try {
                            out_time_us = Long.parseLong(line.substring("out_time_us=".length()).trim());
                        } catch (NumberFormatException e) {
                            out_time_us = -1;
                        }
                    } else if (line.startsWith("progress=") && out_time_us >= 0) {
                        Config.statistics((int) (out_time_us / 1000));
                    }
                }
            } catch (IOException e) {
                Log.e(TAG, "Reading ffmpeg's progress failed", e);
            }
            int rc = process.waitFor();
            messages.join();
            Log.d(TAG, "ffmpeg ended with return code " + rc);
            return rc;
        } catch (InterruptedException e) {
            process.destroy();
            Thread.currentThread().interrupt();
            Log.d(TAG, "ffmpeg cancelled");
            return Config.RETURN_CODE_CANCEL;
        }
    }

    /**
     * Runs ffmpeg with a command given as one string, whose arguments are separated by spaces
     * (so no argument may contain a space).
     */
    public static int execute(String command) {
        return execute(command.trim().split(" +"));
    }
}
