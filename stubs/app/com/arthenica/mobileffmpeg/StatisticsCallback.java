// Stand-in for mobile-ffmpeg's com.arthenica.mobileffmpeg.StatisticsCallback (the library is not
// served here). Only the member the app calls.
package com.arthenica.mobileffmpeg;

/**
 * Receives the progress of the running FFmpeg command. Called on the thread that runs
 * FFmpeg.execute, once for every progress report of the ffmpeg program.
 */
public interface StatisticsCallback {
    void apply(Statistics statistics);
}
