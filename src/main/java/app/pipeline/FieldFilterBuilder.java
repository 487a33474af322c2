/*
 * Mutates a FieldFilter message in the protobuf lite builder pattern: each setter first calls
 * copyOnWrite so the change lands on the builder's own copy, then hands that instance to the
 * matching static FieldFilter mutator.
 */
package app.pipeline;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class FieldFilterBuilder extends GeneratedMessageLite.Builder
        implements MessageLiteOrBuilder {
    public FieldFilterBuilder(GeneratedMessageLite lite) {
        super(lite);
    }

    public final void setValue(
            app.pipeline.OperandBuilder builderForValue) {
        copyOnWrite();
        // builderForValue.build() runs at this call, and its result must be an Operand or the cast
        // throws ClassCastException.
        FieldFilter.setValue((FieldFilter) instance, (Operand) builderForValue.build());
    }

    public final void setName(String value) {
        copyOnWrite();
        FieldFilter.setName((FieldFilter) instance, value);
    }

    public final void setFieldValue(app.pipeline.FieldValue value) {
        copyOnWrite();
        FieldFilter.setFieldValue((FieldFilter) instance, value);
    }

    public final void setOperand(
            app.pipeline.OperandBuilder builderForValue) {
        copyOnWrite();
        FieldFilter.setOperand((FieldFilter) instance, (Operand) builderForValue.build());
    }

    public final void reset() {
        copyOnWrite();
        FieldFilter.reset((FieldFilter) instance);
    }
}
