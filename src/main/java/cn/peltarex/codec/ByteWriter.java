/*
 * Appends each field to one in-memory stream as soon as it is written. Every public write method
 * builds its payload first, often in a small stream of its own, and hands it to writeField, which
 * adds the tag and length header. Nothing reorders fields, so callers must write tags in rising
 * order. toByteArray returns everything written so far.
 */
package cn.peltarex.codec;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Writes tagged fields: a tag byte, the payload length (4 bytes) and the payload. Fields go in
 * rising tag order, which ByteReader relies on. A null string is written with length -1.
 */
public class ByteWriter {

    private final ByteArrayOutputStream buffer = new ByteArrayOutputStream();

    private void writeField(int tag, byte[] payload) {
        try {
            // Only the low 8 bits of the tag are kept, and the length is big-endian, matching the
            // 5-byte header that ByteReader.seek expects.
            DataOutputStream out = new DataOutputStream(buffer);
            out.writeByte(tag);
            out.writeInt(payload.length);
            out.write(payload);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void putString(DataOutputStream out, String value) throws IOException {
        if (value == null) {
            out.writeInt(-1);
            return;
        }
        byte[] bytes = value.getBytes("UTF-8");
        out.writeInt(bytes.length);
        out.write(bytes);
    }

    /**
     * Ints are stored as sign-extended 8-byte longs, and ByteReader.readInt casts them back, so -1
     * round-trips.
     */
    public void writeInt(int value, int tag) {
        writeLong(value, tag);
    }

    public void writeLong(long value, int tag) {
        byte[] payload = new byte[8];
        // Big-endian by hand: the low byte goes into the last slot, then the value shifts right.
        // 258 gives six zero bytes, then 1, then 2.
        for (int i = 7; i >= 0; i--) {
            payload[i] = (byte) value;
            value >>= 8;
        }
        writeField(tag, payload);
    }

    public void writeString(String value, int tag) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // The payload is a 4-byte length followed by the UTF-8 bytes, so "ab" makes a 6-byte
            // payload.
            putString(new DataOutputStream(bytes), value);
            writeField(tag, bytes.toByteArray());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public void writeMap(Map map, int tag) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeInt(map.size());
            Iterator iterator = map.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                // Keys must be Strings or the cast throws. Values are written through toString,
                // and a null value is written as length -1.
                putString(out, (String) entry.getKey());
                putString(out, entry.getValue() == null ? null : entry.getValue().toString());
            }
            writeField(tag, bytes.toByteArray());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public void writeList(List list, int tag) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeInt(list.size());
            for (int i = 0; i < list.size(); i++) {
                // Each element must be a ProtoMessage, and its bytes get a 4-byte length prefix so
                // the reader can slice them apart.
                byte[] message = ((ProtoMessage) list.get(i)).toByteArray();
                out.writeInt(message.length);
                out.write(message);
            }
            writeField(tag, bytes.toByteArray());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public byte[] toByteArray() {
        return buffer.toByteArray();
    }
}
