package cn.peltarex.model;

import cn.peltarex.codec.ByteReader;
import cn.peltarex.codec.ByteWriter;
import cn.peltarex.codec.ProtoMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One upload packet; a packet that could not be sent is kept as it is in the history table. Tags:
 * 0 appId, 1 channelId, 2 uid, 3 device and app facts, 4 account params, 5 role params, 6 call
 * counts, 7 events.
 */
public class HistoryRecord extends ProtoMessage {

    public String appId = "";
    public String channelId = "";
    public String uid = "";
    public Map facts = new HashMap();
    public Map accountParams = new HashMap();
    public Map roleParams = new HashMap();
    public Map callCounts = new HashMap();
    /**
     * Holds EventRecord objects: readList builds EventRecord, and writeList casts each element to
     * ProtoMessage.
     */
    public List events = new ArrayList();

    @Override
    public void readFrom(ByteReader byteReader) {
        // Only appId is required; the other fields fall back to "", an empty map or an empty list.
        this.appId = byteReader.readString(0, true);
        this.channelId = byteReader.readString(1, false);
        this.uid = byteReader.readString(2, false);
        this.facts = byteReader.readMap(3, false);
        this.accountParams = byteReader.readMap(4, false);
        this.roleParams = byteReader.readMap(5, false);
        this.callCounts = byteReader.readMap(6, false);
        this.events = byteReader.readList(EventRecord.class, 7, false);
    }

    @Override
    public void writeTo(ByteWriter byteWriter) {
        // Written in rising tag order, 0 to 7, which the order in readFrom relies on.
        byteWriter.writeString(this.appId, 0);
        byteWriter.writeString(this.channelId, 1);
        byteWriter.writeString(this.uid, 2);
        byteWriter.writeMap(this.facts, 3);
        byteWriter.writeMap(this.accountParams, 4);
        byteWriter.writeMap(this.roleParams, 5);
        byteWriter.writeMap(this.callCounts, 6);
        byteWriter.writeList(this.events, 7);
    }
}
