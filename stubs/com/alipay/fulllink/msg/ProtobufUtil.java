package com.alipay.fulllink.msg;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoEnum;
import com.squareup.wire.ProtoField;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import okio.ByteString;

/**
 * Stand-in for the full-link SDK's protobuf helper: encodes a wire message by its @ProtoField
 * fields (the messages of this tree have no builders, which wire's own encoder needs). Varint,
 * string, bytes and message fields; repeated ones unpacked.
 */
public class ProtobufUtil {
    public static byte[] serialize(Message message) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            List<Field> fields = new ArrayList<Field>();
            for (Field field : message.getClass().getFields()) {
                if (field.getAnnotation(ProtoField.class) != null) {
                    fields.add(field);
                }
            }
            // in tag order, as protobuf writes fields
            Collections.sort(fields, new Comparator<Field>() {
                @Override
                public int compare(Field a, Field b) {
                    return a.getAnnotation(ProtoField.class).tag() - b.getAnnotation(ProtoField.class).tag();
                }
            });
            for (Field field : fields) {
                ProtoField proto = field.getAnnotation(ProtoField.class);
                Object value = field.get(message);
                if (value instanceof List) {
                    for (Object item : (List<?>) value) {
                        write(out, proto, item);
                    }
                } else if (value != null) {
                    write(out, proto, value);
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, ProtoField proto, Object value) {
        byte[] bytes;
        switch (proto.type()) {
            case INT32:
            case INT64:
            case UINT32:
            case UINT64:
            case BOOL:
            case ENUM:
                long number = value instanceof Boolean ? ((Boolean) value ? 1 : 0)
                        : value instanceof ProtoEnum ? ((ProtoEnum) value).getValue() : ((Number) value).longValue();
                varint(out, (long) proto.tag() << 3);
                varint(out, number);
                return;
            case STRING:
                bytes = ((String) value).getBytes(StandardCharsets.UTF_8);
                break;
            case BYTES:
                bytes = ((ByteString) value).toByteArray();
                break;
            case MESSAGE:
                bytes = serialize((Message) value);
                break;
            default:
                throw new IllegalArgumentException("unsupported field type " + proto.type());
        }
        varint(out, ((long) proto.tag() << 3) | 2);
        varint(out, bytes.length);
        out.write(bytes, 0, bytes.length);
    }

    private static void varint(ByteArrayOutputStream out, long value) {
        while ((value & ~0x7FL) != 0) {
            out.write((int) ((value & 0x7F) | 0x80));
            value >>>= 7;
        }
        out.write((int) value);
    }
}
