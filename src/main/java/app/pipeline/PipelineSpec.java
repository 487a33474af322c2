package app.pipeline;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class PipelineSpec extends GeneratedMessageLite implements MessageLiteOrBuilder {
    private static final PipelineSpec DEFAULT_INSTANCE;
    private static volatile Parser<PipelineSpec> PARSER = null;
    public static final int STRUCTURED_PIPELINE_FIELD_NUMBER = 1;
    private int pipelineTypeCase_ = 0;
    private Object pipelineType_;

    static {
        PipelineSpec pipelineSpec = new PipelineSpec();
        DEFAULT_INSTANCE = pipelineSpec;
        GeneratedMessageLite.registerDefaultInstance(PipelineSpec.class, pipelineSpec);
    }

    public static PipelineSpec getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static void setStructuredPipeline(PipelineSpec pipelineSpec, StructuredPipeline structuredPipeline) {
        pipelineSpec.getClass();
        pipelineSpec.pipelineType_ = structuredPipeline;
        pipelineSpec.pipelineTypeCase_ = 1;
    }

    public static PipelineSpec getDefaultInstanceRef() {
        return DEFAULT_INSTANCE;
    }

    public static PipelineSpecBuilder newBuilder() {
        return (PipelineSpecBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object obj, Object obj2) {
        switch (methodToInvoke) {
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case NEW_MUTABLE_INSTANCE:
                return new PipelineSpec();
            case NEW_BUILDER:
                return new PipelineSpecBuilder(getDefaultInstance());
            case BUILD_MESSAGE_INFO:
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0001\u0001\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001<\u0000", new Object[]{"pipelineType_", "pipelineTypeCase_", StructuredPipeline.class});
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            case GET_PARSER:
                Parser<PipelineSpec> parser = PARSER;
                if (parser == null) {
                    synchronized (PipelineSpec.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            default:
                throw new UnsupportedOperationException();
        }
    }

    public final int getPipelineTypeCase() {
        int i = this.pipelineTypeCase_;
        if (i == 0) {
            return 2;
        }
        if (i != 1) {
            return 0;
        }
        return 1;
    }

    public final StructuredPipeline getStructuredPipeline() {
        if (this.pipelineTypeCase_ == 1) {
            return (StructuredPipeline) this.pipelineType_;
        }
        return StructuredPipeline.getDefaultInstance();
    }
}
