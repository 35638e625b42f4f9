/*
 * Coordinates the log pipeline. flush pushes buffered records through the Flushable, and
 * removeExpired deletes rows older than maxAgeMillis. upload trims the database to maxRecords,
 * then sends one batch of up to batchSize records to the Uploader; the state argument is used as
 * the query priority. The constructor rejects a null flusher, database or uploader.
 */
package app.log;

import java.util.Map;
import java.util.concurrent.Executor;

public class LogManager {
    public final LogDatabase database;
    public final Uploader uploader;
    public final Flushable flusher;
    /**
     * 240 hours, which is 864,000,000 ms or ten days.
     */
    public long maxAgeMillis = 240 * 60 * 60 * 1000L;
    public int batchSize = 40;
    public int maxRecords = 10000;

    public LogManager(Flushable flusher, LogDatabase database, Uploader uploader, LogConfig config) {
        if (flusher == null || database == null || uploader == null) {
            throw new IllegalArgumentException("日志参数异常");
        }
        this.flusher = flusher;
        this.database = database;
        this.uploader = uploader;
    }

    public void setExecutor(Executor executor) {

    }
    public void flush() {
        // Any failure from the flusher is swallowed, so a flush does not throw to its caller.
        try {
            flusher.flush();
        } catch (Throwable e) {

        }
    }
    public void removeExpired() {
        if (database != null) {
            database.remove(System.currentTimeMillis() - maxAgeMillis);
        }
    }

    public void upload(final int state) {
        // 判断是否配置
        if (uploader == null) {
            return;
        }
        database.trim(maxRecords);
        // 查询是否有上传数据
        long currentTimeMillis = System.currentTimeMillis();

        Map<Integer, String> recordMap = database.query(currentTimeMillis, state, batchSize);
        if (recordMap == null || recordMap.isEmpty())
            return;
        uploader.upload(recordMap.values(), new UploadCallback() {
        });
    }

}
