/*
 * Builder for PipelineSpec whose single setter stores a StructuredPipeline. Storing it makes
 * structured the active pipeline-type case, and copyOnWrite runs first so built specs stay
 * unchanged.
 */
package app.pipeline;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class PipelineSpecBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
    public final void setStructuredPipeline(StructuredPipeline structuredPipeline) {
        copyOnWrite();
        PipelineSpec.setStructuredPipeline((PipelineSpec) this.instance, structuredPipeline);
    }

    public PipelineSpecBuilder(GeneratedMessageLite generatedMessageLite) {
        super(generatedMessageLite);
    }
}
