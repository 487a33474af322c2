/*
 * Builds EventConfig messages using protobuf lite's copy-on-write builder. Each mutator first
 * calls copyOnWrite, which gives the builder its own instance when the current one may already be
 * shared by a built message. It then delegates to a static EventConfig method on that instance. A
 * new setter that skipped copyOnWrite could change a message already returned by build().
 */
package app.proto;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

import java.util.List;

public final class LiteMessageBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
   public final void addAllItems(List values) {
      this.copyOnWrite();
      EventConfig.addAllItems((EventConfig)this.instance, values);
   }

   public final void clearItems() {
      this.copyOnWrite();
      EventConfig.clearItems((EventConfig)this.instance);
   }

   /**
    * Getters read the wrapped instance without copyOnWrite, because reading cannot change a
    * message that is shared.
    */
   public final long getDuration() {
      return ((EventConfig)this.instance).getDuration();
   }

   public final boolean isEnabled() {
      return ((EventConfig)this.instance).isEnabled();
   }

   public final boolean isVisible() {
      return ((EventConfig)this.instance).isVisible();
   }

   public final boolean isLocked() {
      return ((EventConfig)this.instance).isLocked();
   }

   public final void setStartTime(long value) {
      this.copyOnWrite();
      EventConfig.setStartTime((EventConfig)this.instance, value);
   }

   public final void setKind(ProtoEnumType value) {
      this.copyOnWrite();
      EventConfig.setKind((EventConfig)this.instance, value);
   }

   public final void setCount(int value) {
      this.copyOnWrite();
      EventConfig.setCount((EventConfig)this.instance, value);
   }

   /**
    * Clearing a field also counts as a mutation, so it copies first just as the setters do.
    */
   public final void clearKind() {
      this.copyOnWrite();
      EventConfig.clearKind((EventConfig)this.instance);
   }

   public final void setTimeout(long value) {
      this.copyOnWrite();
      EventConfig.setTimeout((EventConfig)this.instance, value);
   }

   public final void setTitle(String value) {
      this.copyOnWrite();
      EventConfig.setTitle((EventConfig)this.instance, value);
   }

   public final void setEndTime(long value) {
      this.copyOnWrite();
      EventConfig.setEndTime((EventConfig)this.instance, value);
   }

   public final void setInterval(long value) {
      this.copyOnWrite();
      EventConfig.setInterval((EventConfig)this.instance, value);
   }

   public final void setDelay(long value) {
      this.copyOnWrite();
      EventConfig.setDelay((EventConfig)this.instance, value);
   }

   public final void setLimit(long value) {
      this.copyOnWrite();
      EventConfig.setLimit((EventConfig)this.instance, value);
   }

   public final void setLabel(String value) {
      this.copyOnWrite();
      EventConfig.setLabel((EventConfig)this.instance, value);
   }

   /**
    * Every getter and setter casts this instance to EventConfig, so it must be an EventConfig.
    */
   public LiteMessageBuilder(GeneratedMessageLite instance) {
      super(instance);
   }
}
