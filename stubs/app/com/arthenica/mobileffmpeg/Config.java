// Stand-in for mobile-ffmpeg's com.arthenica.mobileffmpeg.Config (the library is not served
// here). Only the members the app calls: the two return codes, the statistics callback and the
// last statistics received.
package com.arthenica.mobileffmpeg;

/**
 * Settings shared by every FFmpeg.execute call. The callback is global: enabling a new one
 * replaces the earlier one.
 */
public class Config {
    public static final int RETURN_CODE_SUCCESS = 0;
    public static final int RETURN_CODE_CANCEL = 255;

    private static volatile StatisticsCallback statistics_callback;
    private static volatile Statistics last_statistics = new Statistics(0);

    public static void enableStatisticsCallback(StatisticsCallback statisticsCallback) {
        statistics_callback = statisticsCallback;
    }

    public static Statistics getLastReceivedStatistics() {
        return last_statistics;
    }

    /** Called by FFmpeg.execute for each progress report of the running command. */
    static void statistics(int time) {
        Statistics statistics = new Statistics(time);
        last_statistics = statistics;
        StatisticsCallback callback = statistics_callback;
        if (callback != null) {
            callback.apply(statistics);
        }
    }
}
