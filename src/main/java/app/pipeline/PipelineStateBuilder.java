/*
 * Builder for PipelineState messages. Each setter calls copyOnWrite and then passes the instance
 * to a matching static PipelineState mutator. Two setters take builders instead of messages and
 * build them when called.
 */
package app.pipeline;

import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Int32Value;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Timestamp;

public final class PipelineStateBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
    public final void setSource(SourceRef sourceRef) {
        copyOnWrite();
        PipelineState.setSource((PipelineState) this.instance, sourceRef);
    }

    public final void setLimit(Int32Value.Builder builder) {
        copyOnWrite();
        // The Int32Value builder is built at call time, so the limit keeps the value the builder
        // held then. Later edits to that builder are not reflected here.
        PipelineState.setLimit((PipelineState) this.instance, builder.build());
    }

    public final void setPipeline(PipelineSpecBuilder pipelineSpecBuilder) {
        copyOnWrite();
        // The spec builder is built here, which freezes the pipeline spec as it stands at this
        // call, for example with its structured pipeline already set.
        PipelineState.setPipeline((PipelineState) this.instance, (PipelineSpec) pipelineSpecBuilder.build());
    }

    public final void setEndpoint(Endpoint endpoint) {
        copyOnWrite();
        PipelineState.setEndpoint((PipelineState) this.instance, endpoint);
    }

    public final void setUpdatedAt(Timestamp timestamp) {
        copyOnWrite();
        PipelineState.setUpdatedAt((PipelineState) this.instance, timestamp);
    }

    public final void setPayload(ByteString byteString) {
        copyOnWrite();
        PipelineState.setPayload((PipelineState) this.instance, byteString);
    }

    public final void setRetries(int i) {
        copyOnWrite();
        // The retry count is passed through as given; this builder applies no range check.
        PipelineState.setRetries((PipelineState) this.instance, i);
    }

    public PipelineStateBuilder(GeneratedMessageLite generatedMessageLite) {
        super(generatedMessageLite);
    }
}
