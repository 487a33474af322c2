/*
 * Builder for StageConfig messages that sets the name, version and the PipelineState config, and
 * adds params. Each call copies the instance first if it has been built.
 */
package app.pipeline;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

import java.util.HashMap;

public final class StageBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
    public final void putAllParams(HashMap hashMap) {
        copyOnWrite();
        // Every entry of the given map is copied into the params map. A key that is already
        // present takes the new value.
        StageConfig.getMutableParamsMap((StageConfig) this.instance).putAll(hashMap);
    }

    public final void setConfig(PipelineState pipelineState) {
        copyOnWrite();
        StageConfig.setConfig((StageConfig) this.instance, pipelineState);
    }

    public final void setName(String str) {
        copyOnWrite();
        StageConfig.setName((StageConfig) this.instance, str);
    }

    public final void setVersion(int i) {
        copyOnWrite();
        StageConfig.setVersion((StageConfig) this.instance, i);
    }

    public StageBuilder(GeneratedMessageLite generatedMessageLite) {
        super(generatedMessageLite);
    }
}
