/*
 * Maps one event to the codec. writeTo puts tags 0 to 3 in rising order, and readFrom reads them
 * back in that same order.
 */
package cn.peltarex.model;

import cn.peltarex.codec.ByteReader;
import cn.peltarex.codec.ByteWriter;
import cn.peltarex.codec.ProtoMessage;

import java.util.HashMap;
import java.util.Map;

/**
 * One reported event, as stored in the agenda table: tag 0 eventId, 1 time, 2 reportTime (both in
 * seconds), 3 params.
 */
public class EventRecord extends ProtoMessage {

    public String eventId = "";
    public long time;
    public long reportTime;
    public Map params = new HashMap();

    @Override
    public void readFrom(ByteReader byteReader) {
        // eventId is required, so bytes without tag 0 make this throw IllegalStateException; the
        // other fields fall back to 0 or an empty map.
        this.eventId = byteReader.readString(0, true);
        this.time = byteReader.readLong(0L, 1, false);
        this.reportTime = byteReader.readLong(0L, 2, false);
        this.params = byteReader.readMap(3, false);
    }

    @Override
    public void writeTo(ByteWriter byteWriter) {
        byteWriter.writeString(this.eventId, 0);
        byteWriter.writeLong(this.time, 1);
        byteWriter.writeLong(this.reportTime, 2);
        byteWriter.writeMap(this.params, 3);
    }
}
