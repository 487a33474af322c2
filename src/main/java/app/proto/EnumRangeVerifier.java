/*
 * Tells protobuf an enum number is valid only when ProtoEnumType.forNumber maps it to a constant.
 */
package app.proto;

import com.google.protobuf.Internal;

public final class EnumRangeVerifier implements Internal.EnumVerifier {
   public static final EnumRangeVerifier INSTANCE = new EnumRangeVerifier();

   @Override
   public final boolean isInRange(int value) {
      return ProtoEnumType.forNumber(value) != null;
   }
}
