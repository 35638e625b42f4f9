/*
 * Holds a row's id and encrypted data blob for SqliteStatStore.query; the constructors accept the
 * other columns but do not keep them.
 */
package app.log.store;

public class StatRecord {
    public int id;
    public byte[] data;

    public StatRecord(int id, byte[] data, int priority, long time) {
        this.id = id;
        this.data = data;
    }

    public StatRecord(int id, byte[] data, int priority, long time, int extendOne, String extendTwo) {
        this(id, data, priority, time);
    }
}
