/*
 * Builder for FieldReference: after copyOnWrite it stores the path through
 * FieldReference.setFieldPath, which throws NullPointerException on a null value.
 */
package app.pipeline;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class FieldReferenceBuilder extends GeneratedMessageLite.Builder
    implements MessageLiteOrBuilder {
  public FieldReferenceBuilder(GeneratedMessageLite lite) {
    super(lite);
  }

  public final void setFieldPath(java.lang.String value) {
    copyOnWrite();
    FieldReference.setFieldPath((FieldReference) instance, value);
  }
}
