/*
 * Builder for an Order message: each setter calls copyOnWrite before the matching static Order
 * mutator, so messages built earlier keep their values.
 */
package app.pipeline;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class OrderBuilder extends GeneratedMessageLite.Builder
        implements MessageLiteOrBuilder {
    public OrderBuilder(GeneratedMessageLite lite) {
        super(lite);
    }

    public final void setField(app.pipeline.FieldReference value) {
        copyOnWrite();
        Order.setField((Order) instance, value);
    }

    public final void setDirection(app.pipeline.Direction value) {
        copyOnWrite();
        Order.setDirection((Order) instance, value);
    }
}
