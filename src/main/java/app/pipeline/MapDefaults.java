/*
 * Holds the default map entry for maps from string keys to ParamValue messages, with an empty key
 * and the default ParamValue.
 */
package app.pipeline;

import com.google.protobuf.MapEntryLite;
import com.google.protobuf.WireFormat;

public abstract class MapDefaults {
    public static final MapEntryLite stringMessageEntry = MapEntryLite.newDefaultInstance(WireFormat.FieldType.STRING, "", WireFormat.FieldType.MESSAGE, ParamValue.getDefaultInstance());
}
