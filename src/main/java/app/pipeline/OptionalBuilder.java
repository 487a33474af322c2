/*
 * Protobuf-lite builder that wraps the message it is given and declares no setters of its own.
 */
package app.pipeline;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class OptionalBuilder extends
        GeneratedMessageLite.Builder implements
        MessageLiteOrBuilder {
  public OptionalBuilder(GeneratedMessageLite lite) {
    super(lite);
  }
}
