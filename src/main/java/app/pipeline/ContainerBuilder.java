/*
 * Protobuf-lite builder whose two setters each copy the held message if needed, then pass the
 * change to static Container methods.
 */
package app.pipeline;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class ContainerBuilder extends
        GeneratedMessageLite.Builder implements
        MessageLiteOrBuilder {
  public ContainerBuilder(GeneratedMessageLite lite) {
    super(lite);
  }

  public final void addFields(FieldReference value) {
    // Runs before the change so messages already built from this builder stay unchanged.
    copyOnWrite();
    Container.addFields((Container) instance, value);
  }

  public final void setSetting(Setting value) {
    copyOnWrite();
    Container.setSetting((Container) instance, value);
  }
}
