package app.pipeline;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class FieldReference extends GeneratedMessageLite implements MessageLiteOrBuilder {
    public FieldReference() {
        fieldPath_ = "";
    }

    public static final int FIELD_PATH_FIELD_NUMBER = 2;
    private static volatile Parser<FieldReference> PARSER;
    private String fieldPath_;

    public final String getFieldPath() {
        return fieldPath_;
    }

    public static void setFieldPath(
            FieldReference message, String value) {
        message.getClass();
        value.getClass();

        message.fieldPath_ = value;
    }

    public static FieldReference defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static FieldReference getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static FieldReferenceBuilder newBuilder() {
        return (FieldReferenceBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    @Override
    public final Object dynamicMethod(
            GeneratedMessageLite.MethodToInvoke method,
            Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new FieldReference();
            }
            case NEW_BUILDER: {
                return new FieldReferenceBuilder(defaultInstance());
            }
            case BUILD_MESSAGE_INFO: {
                Object[] objects = new Object[]{
                        "fieldPath_",
                };
                String info =
                        "\0\u0001\0\0\u0002\u0002\u0001\0\0\0\u0002\u0208";
                return newMessageInfo(DEFAULT_INSTANCE, info, objects);
            }
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                Parser<FieldReference> parser = PARSER;
                if (parser == null) {
                    synchronized (FieldReference.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser =
                                    new DefaultInstanceBasedParser(
                                            DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            }
            case GET_MEMOIZED_IS_INITIALIZED: {
                return (byte) 1;
            }
            case SET_MEMOIZED_IS_INITIALIZED: {
                return null;
            }
        }
        throw new UnsupportedOperationException();
    }

    private static final FieldReference DEFAULT_INSTANCE;
    static {
        DEFAULT_INSTANCE = new FieldReference();
        GeneratedMessageLite.registerDefaultInstance(
                FieldReference.class, DEFAULT_INSTANCE);
    }
}
