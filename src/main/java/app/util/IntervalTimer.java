/*
 * Measures time since start against a period using DateUtils.currentMillis. isExpired,
 * isWithinPeriod and getElapsedTime all read the running flag and startTime that setRunning sets.
 */
package app.util;

public class IntervalTimer {
    public static final boolean DEFAULT_AUTO_RESET = false;
    public static final long DEFAULT_PERIOD = 1000L;
    private long period;
    private boolean running = false;
    private long startTime;

    public IntervalTimer() {
        this(DEFAULT_PERIOD, DEFAULT_AUTO_RESET);
    }

    public IntervalTimer(long period) {
        this(period, DEFAULT_AUTO_RESET);
    }

    /**
     * autoReset is passed to setRunning, so true starts the timer at construction.
     */
    public IntervalTimer(long period, boolean autoReset) {
        setPeriod(period);
        setRunning(autoReset);
    }

    public long getPeriod() {
        return period;
    }

    public void setPeriod(long period) {
        this.period = period;
    }

    /**
     * Expiry is strict: with a period of 1000, an elapsed time of 1000 ms is still within the
     * period and 1001 ms has expired.
     */
    public boolean isExpired() {
        return running && getElapsedTime() > period;
    }

    public long getElapsedTime() {
        if (!isRunning()) {
            return 0;
        }

        long now = DateUtils.currentMillis();
        return now - startTime;
    }

    public boolean isWithinPeriod() {
        return running && !isExpired();
    }

    public void start() {
        setRunning(true);
    }

    public void stop() {
        setRunning(false);
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * Passing true restarts the clock even if the timer is already running. Passing false keeps
     * startTime, and getElapsedTime returns 0 while stopped.
     */
    public void setRunning(boolean running) {
        this.running = running;
        if (running) {
            startTime = DateUtils.currentMillis();
        }
    }
}
