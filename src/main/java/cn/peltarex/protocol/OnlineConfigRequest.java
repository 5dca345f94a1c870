/*
 * Encodes the config request as three tagged fields, written and read in rising tag order.
 */
package cn.peltarex.protocol;

import cn.peltarex.codec.ByteReader;
import cn.peltarex.codec.ByteWriter;
import cn.peltarex.codec.ProtoMessage;

/**
 * The online-config request: tag 0 appId, 1 type, 2 the etag of the cached config.
 */
public class OnlineConfigRequest extends ProtoMessage {

    public String appId = "";
    public int type;
    public String etag = "";

    @Override
    public void readFrom(ByteReader byteReader) {
        this.appId = byteReader.readString(0, true);
        // type travels as an 8-byte long and is cast back to int; an absent tag 1 gives 0.
        this.type = byteReader.readInt(0, 1, false);
        this.etag = byteReader.readString(2, false);
    }

    @Override
    public void writeTo(ByteWriter byteWriter) {
        byteWriter.writeString(this.appId, 0);
        byteWriter.writeInt(this.type, 1);
        byteWriter.writeString(this.etag, 2);
    }
}
