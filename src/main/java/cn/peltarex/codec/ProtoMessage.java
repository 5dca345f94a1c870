package cn.peltarex.codec;

/**
 * A message of the tagged binary codec: each subclass reads and writes its own fields by tag.
 */
public abstract class ProtoMessage {

    public abstract void readFrom(ByteReader byteReader);

    public abstract void writeTo(ByteWriter byteWriter);

    /**
     * A fresh writer each time, so the bytes hold only this message's fields.
     */
    public byte[] toByteArray() {
        ByteWriter byteWriter = new ByteWriter();
        writeTo(byteWriter);
        return byteWriter.toByteArray();
    }
}
