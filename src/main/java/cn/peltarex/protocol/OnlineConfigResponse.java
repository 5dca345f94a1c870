/*
 * Decodes the config answer with both fields optional, so an empty byte array yields an etag of ""
 * and an empty configs map.
 */
package cn.peltarex.protocol;

import cn.peltarex.codec.ByteReader;
import cn.peltarex.codec.ByteWriter;
import cn.peltarex.codec.ProtoMessage;

import java.util.HashMap;
import java.util.Map;

/**
 * The online-config answer: tag 0 etag, 1 configs.
 */
public class OnlineConfigResponse extends ProtoMessage {

    public String etag = "";
    public Map configs = new HashMap();

    @Override
    public void readFrom(ByteReader byteReader) {
        this.etag = byteReader.readString(0, false);
        this.configs = byteReader.readMap(1, false);
    }

    @Override
    public void writeTo(ByteWriter byteWriter) {
        // etag is written before configs to keep the rising tag order.
        byteWriter.writeString(this.etag, 0);
        byteWriter.writeMap(this.configs, 1);
    }
}
