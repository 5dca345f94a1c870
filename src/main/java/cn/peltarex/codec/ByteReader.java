/*
 * Walks the field stream that ByteWriter produces with one forward cursor. Each read method calls
 * seek, which skips lower tags and stops before a higher one, then decodes the payload slice that
 * seek returns. Reads must come in rising tag order: once tag 3 has been read, a read of tag 1
 * finds nothing. Absent optional fields give defaults, absent required ones throw, and each list
 * element is decoded by its own fresh reader.
 */
package cn.peltarex.codec;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Reads the fields that ByteWriter wrote. Fields are read in rising tag order; a field that is
 * absent gives the default, or an IllegalStateException when it is required.
 */
public class ByteReader {

    private final byte[] data;
    /**
     * Offset of the next unread field header; only seek moves it.
     */
    private int position = 0;

    public ByteReader(byte[] data) {
        this.data = data;
    }

    // moves past the header of the field with this tag and returns its payload, or null
    private ByteBuffer seek(int tag, boolean required) {
        // A header needs 5 bytes, the tag byte plus a big-endian length, and fewer remaining ends
        // the search. With fields 0, 1 and 3 and a call for tag 2, the loop skips 0 and 1, then
        // stops at 3 without consuming it, so a later call for 3 still finds it.
        while (position + 5 <= data.length) {
            int fieldTag = data[position] & 0xff;
            int length = ByteBuffer.wrap(data, position + 1, 4).getInt();
            if (fieldTag > tag) {
                break;
            }
            position += 5 + length;
            if (fieldTag == tag) {
                // The slice starts at the payload, and its limit is the payload's end.
                return ByteBuffer.wrap(data, position - length, length);
            }
        }
        if (required) {
            throw new IllegalStateException("required field missing, tag:" + tag);
        }
        return null;
    }

    private static String getString(ByteBuffer buffer) {
        int length = buffer.getInt();
        // A length of -1 is how ByteWriter marks a null string.
        if (length < 0) {
            return null;
        }
        byte[] bytes = new byte[length];
        buffer.get(bytes);
        return new String(bytes, Charset.forName("UTF-8"));
    }

    public int readInt(int defaultValue, int tag, boolean required) {
        return (int) readLong(defaultValue, tag, required);
    }

    public long readLong(long defaultValue, int tag, boolean required) {
        ByteBuffer buffer = seek(tag, required);
        return buffer == null ? defaultValue : buffer.getLong();
    }

    public String readString(int tag, boolean required) {
        ByteBuffer buffer = seek(tag, required);
        // An absent field gives "", but a null string that was written gives null.
        return buffer == null ? "" : getString(buffer);
    }

    public HashMap readMap(int tag, boolean required) {
        HashMap map = new HashMap();
        ByteBuffer buffer = seek(tag, required);
        if (buffer != null) {
            for (int count = buffer.getInt(); count > 0; count--) {
                map.put(getString(buffer), getString(buffer));
            }
        }
        return map;
    }

    public List readList(Class type, int tag, boolean required) {
        List list = new ArrayList();
        ByteBuffer buffer = seek(tag, required);
        if (buffer != null) {
            for (int count = buffer.getInt(); count > 0; count--) {
                byte[] bytes = new byte[buffer.getInt()];
                buffer.get(bytes);
                try {
                    ProtoMessage message = (ProtoMessage) type.newInstance();
                    message.readFrom(new ByteReader(bytes));
                    list.add(message);
                } catch (InstantiationException e) {
                    throw new IllegalStateException(e);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return list;
    }
}
