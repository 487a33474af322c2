/*
 * Builder for Endpoint messages that sets the URL and options through static Endpoint mutators,
 * calling copyOnWrite first so an already built endpoint is left unchanged.
 */
package app.pipeline;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class EndpointBuilder extends GeneratedMessageLite.Builder implements MessageLiteOrBuilder {
    public final void setUrl(String str) {
        copyOnWrite();
        Endpoint.setUrl((Endpoint) this.instance, str);
    }

    public final void setOptions(EndpointOptionsBuilder endpointOptionsBuilder) {
        copyOnWrite();
        // The options builder is built here and the resulting message is stored, not the builder
        // itself.
        Endpoint.setOptions((Endpoint) this.instance, (EndpointOptions) endpointOptionsBuilder.build());
    }

    public EndpointBuilder(GeneratedMessageLite parent) {
        super(parent);
    }
}
