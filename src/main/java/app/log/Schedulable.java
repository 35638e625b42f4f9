package app.log;

public interface Schedulable {
    public void flush();
    public void setState(int state);
    /**
     * Intervals are milliseconds. TaskScheduler raises them to floors of 30 s, 10 s and 120 s.
     */
    public int getUploadInterval();
    public int getFlushInterval();
    public int getCleanupInterval();
}
