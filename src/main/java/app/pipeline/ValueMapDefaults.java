/*
 * Holds the default map entry for string-to-string maps, with an empty string as both the default
 * key and the default value.
 */
package app.pipeline;

import com.google.protobuf.MapEntryLite;
import com.google.protobuf.WireFormat;

public abstract class ValueMapDefaults {
    public static final MapEntryLite stringStringEntry = MapEntryLite.newDefaultInstance(WireFormat.FieldType.STRING, "", WireFormat.FieldType.STRING, "");
}
