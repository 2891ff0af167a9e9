// Stand-in for mobile-ffmpeg's com.arthenica.mobileffmpeg.Statistics (the library is not served
// here). Only the members the app calls: the output time.
package com.arthenica.mobileffmpeg;

/**
 * One progress report of a running command. time is the milliseconds of output written so far.
 */
public class Statistics {
    private int time;

    Statistics(int time) {
        this.time = time;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }
}
