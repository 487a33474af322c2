/*
 * Builder that writes the text field of a SourceRef message, calling copyOnWrite before
 * SourceRef.setText so a built message is left unchanged.
 */
package app.pipeline;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class TextValueBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
    public final void setText(String str) {
        copyOnWrite();
        SourceRef.setText((SourceRef) this.instance, str);
    }

    public TextValueBuilder(GeneratedMessageLite generatedMessageLite) {
        super(generatedMessageLite);
    }
}
