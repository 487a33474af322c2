/*
 * Protobuf lite builder that only hands its prototype message to the base builder and adds no
 * setters.
 */
package app.pipeline;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class FilterBuilder extends GeneratedMessageLite.Builder
    implements MessageLiteOrBuilder {
  public FilterBuilder(GeneratedMessageLite lite) {
    super(lite);
  }
}
