/*
 * Builder for ParamSet messages. Every setter calls copyOnWrite first, so the instance is copied
 * if it has already been built, and then hands it to a static ParamSet mutator.
 */
package app.pipeline;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class DescriptorBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
    public final void setValue(ParamValue paramValue) {
        copyOnWrite();
        ParamSet.setValue((ParamSet) this.instance, paramValue);
    }

    public final void putEntry(ParamValue paramValue, String str) {
        // The key and value are checked for null with getClass before copyOnWrite, so a null
        // argument throws NullPointerException and nothing is copied or stored. Note that the
        // value comes first and the key second.
        str.getClass();
        paramValue.getClass();
        copyOnWrite();
        ParamSet.getMutableEntriesMap((ParamSet) this.instance).put(str, paramValue);
    }

    public final void setKey(String str) {
        copyOnWrite();
        ParamSet.setKey((ParamSet) this.instance, str);
    }

    public DescriptorBuilder(GeneratedMessageLite generatedMessageLite) {
        super(generatedMessageLite);
    }
}
