package app.pipeline;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.MessageLiteOrBuilder;

public final class FieldList extends
    GeneratedMessageLite implements
    MessageLiteOrBuilder {
  public FieldList() {
    fields_ = emptyProtobufList();
  }
  public static final int FIELDS_FIELD_NUMBER = 2;
  private Internal.ProtobufList<FieldReference> fields_;
  private static final FieldList DEFAULT_INSTANCE;
  static {
    DEFAULT_INSTANCE = new FieldList();
    GeneratedMessageLite.registerDefaultInstance(FieldList.class, DEFAULT_INSTANCE);
  }
  public static FieldList getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  @SuppressWarnings({"unchecked", "rawtypes"})
  @Override
  public final Object dynamicMethod(
      MethodToInvoke method,
      Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new FieldList();
      }
      case NEW_BUILDER: {
        return new FieldListBuilder(DEFAULT_INSTANCE);
      }
      case BUILD_MESSAGE_INFO: {
          Object[] objects = new Object[] {
            "fields_",
            app.pipeline.FieldReference.class,
          };
          String info =
              "\u0000\u0001\u0000\u0000\u0002\u0002\u0001\u0000\u0001\u0000\u0002\u001b";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        com.google.protobuf.Parser<FieldList> parser = PARSER;
        if (parser == null) {
          synchronized (FieldList.class) {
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


  private static volatile com.google.protobuf.Parser<FieldList> PARSER;
}
