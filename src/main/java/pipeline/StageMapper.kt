/*
 * Turns one argument into a result chosen by the integer kind fixed at construction, so each
 * instance always performs the same conversion. Every invoke call runs one branch of the when,
 * which casts the argument to the type that branch needs; a value of another type fails with
 * ClassCastException. Branches cover stage and ordering text, building function operators from
 * argument lists, null tests and handling a datastore corruption.
 */
package pipeline

import android.util.Log

import androidx.datastore.core.CorruptionException
import pipeline.functions.CallOperator
import pipeline.functions.NullCheck
import pipeline.stages.Direction
import pipeline.stages.OrderTerm
import pipeline.stages.PipelineStage
import serializers.SingleArgSerializer

/**
 * Single-argument function whose behaviour is selected by [kind].
 */
class StageMapper(private val kind: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                val p1 = p1 as PipelineStage
                return p1.describe()
            }
            1 -> {
                val p1 = p1 as F9.a
                F9.a.a(p1, "JsonPrimitive", I9.n_2(I9.l(0)))
                F9.a.a(p1, "JsonNull", I9.n_2(I9.l(1)))
                F9.a.a(p1, "JsonLiteral", I9.n_2(I9.l(2)))
                F9.a.a(p1, "JsonObject", I9.n_2(I9.l(3)))
                F9.a.a(p1, "JsonArray", I9.n_2(I9.l(4)))
                return Unit
            }
            2 -> {
                val p1 = p1 as kotlin.collections.Map.Entry<String, I9.j_2>
                val sb = StringBuilder()
                J9.z_2.a(p1.key, sb)
                sb.append(':').append(p1.value)
                return sb.toString()
            }
            3 -> {
                val p1 = p1 as OrderTerm
                // Any direction other than ASCENDING yields "desc", and no separator is added, so
                // an expression id "x" sorted ascending gives "xasc".
                val direction = if (p1.direction == Direction.ASCENDING) "asc" else "desc"
                return p1.expression.canonicalId() + direction
            }
            4 -> {
                val p1 = p1 as List<(Any?) -> Any?>
                return CallOperator(0, p1)
            }
            // Kinds 5 and 6 pass modes 2 and 1 respectively, so the kind number and the
            // CallOperator mode differ here.
            5 -> {
                val p1 = p1 as List<(Any?) -> Any?>
                return CallOperator(2, p1)
            }
            6 -> {
                val p1 = p1 as List<(Any?) -> Any?>
                return CallOperator(1, p1)
            }
            7 -> {
                val p1 = p1 as List<(Any?) -> Any?>
                if (p1.size != 1) {
                    com.bumptech.glide.e_2.O("IsNull function should have exactly 1 params, but %d were given.", p1.size)
                }
                // IsNull passes flag 1 while IsNotNull below passes 0 for the same single
                // argument.
                return NullCheck(p1[0], 1)
            }
            8 -> {
                val p1 = p1 as List<(Any?) -> Any?>
                if (p1.size != 1) {
                    com.bumptech.glide.e_2.O("IsNotNull function should have exactly 1 params, but %d were given.", p1.size)
                }
                return NullCheck(p1[0], 0)
            }
            9 -> {
                val p1 = p1 as List<(Any?) -> Any?>
                // Arguments must come in pairs: 4 arguments pass this check, 3 trigger the
                // message.
                if (p1.size % 2 != 0) {
                    com.bumptech.glide.e_2.O("Function should have even number of params, but %d were given.", p1.size)
                }
                return CallOperator(3, p1)
            }
            10 -> {
                val p1 = p1 as List<D9.a>
                // Only the first element is used; on an empty list first() throws
                // NoSuchElementException.
                return SingleArgSerializer(p1.first())
            }
            11 -> {
                if (p1 == null) {
                    return true
                }
                return false
            }
            12 -> {
                // The nullable cast accepts null, and the safe cast returns null for any value
                // that is not an s9.y_2.
                val p1 = p1 as X8.i_2?
                return p1 as? s9.y_2
            }
            else -> {
                // Every kind outside 0 to 12, negatives included, lands here, logs a warning and
                // returns z7.k.b.
                val p1 = p1 as CorruptionException
                Log.w("FirebaseSessions", "CorruptionException in session configs DataStore", p1)
                return z7.k.b
            }
        }
    }
}
