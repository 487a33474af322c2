/*
 * Protobuf-lite builder that FieldList creates from its default instance; only inherited Builder
 * methods act on it.
 */
package app.pipeline;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class FieldListBuilder extends
        GeneratedMessageLite.Builder implements
        MessageLiteOrBuilder {
  public FieldListBuilder(GeneratedMessageLite lite) {
    super(lite);
  }
}
