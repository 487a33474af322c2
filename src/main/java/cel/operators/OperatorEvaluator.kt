/*
 * Evaluates one of eighteen binary operations on two child expressions, picked by an integer
 * operator code: power, add, divide, remainder, multiply, subtract, list membership both ways,
 * non-membership, equality, inequality, four orderings, struct field lookup, and three kinds of
 * string pattern match. Every branch casts the context to EvalInput, invokes the left operand
 * first and the right operand only if the left did not fail, then reads each side's value. Operand
 * values are sorted by their kind case through lookup tables before use. Failures come back as
 * ScrollSyncListener.ERROR and missing operands as FontSizeSeekListener.NULL, not as exceptions.
 * The private helpers hold the inequality and ordering operators and follow the same evaluation
 * order.
 */
package cel.operators

import app.pipeline.ParamValue
import arithmetic.Arithmetic
import com.google.protobuf.Internal
import core.CompiledPattern
import core.TypeMismatch
import eval.ComparisonResult
import eval.EvalInput
import eval.ValueOrdering
import eval.ValueUtil
import functions.CallbackBlock
import numeric.IntegerCheck
import regex.RegexMatcher
import util.VerseFormatter

/**
 * Evaluates the binary operator selected by [opKind] on the results of the [left] and [right] operands.
 */
class OperatorEvaluator(
    val left: CallbackBlock,
    val right: CallbackBlock,
    val opKind: Int
) : CallbackBlock {

    /**
     * Dispatches on opKind once per call; opKind never changes after construction, so one instance
     * always performs the same operation. A context that is not an EvalInput makes the cast at the
     * top of a branch throw before any try block, so that exception reaches the caller.
     */
    override fun invoke(ctx: Any): Any {
        when (opKind) {
            // Power. Both operands are widened to Double, so the result is always a double even
            // for two longs: 2 and 3 give 8.0, not 8.
            0 -> {
                val evalCtx = ctx as EvalInput
                // The right operand is evaluated only after the left succeeds, so a failing left
                // side short-circuits and the right side's callbacks never run.
                val leftResult = left.invoke(evalCtx) as FontSizeSeekListener
                if (leftResult.failed()) return ScrollSyncListener.ERROR
                val rightResult = right.invoke(evalCtx) as FontSizeSeekListener
                if (rightResult.failed()) return ScrollSyncListener.ERROR
                try {
                    val leftVal = leftResult.value()
                    val rightVal = rightResult.value()
                    // A null value and kind case 0 both map to -1. Any other kind case goes
                    // through VerseFormatter.ordinal into ArithKindMap.indices. Mapped indices -1
                    // and 1 give a null operand, 5 gives a LongValue, 6 gives a DoubleValue, and
                    // any other index ends the operation with ERROR.
                    val leftKindCase = leftVal?.kindCase() ?: 0
                    val leftParsed: Any? = when (if (leftKindCase == 0) -1 else ArithKindMap.indices[VerseFormatter.ordinal(leftKindCase)]) {
                        -1, 1 -> null
                        5 -> LongValue(leftVal!!.longValue())
                        6 -> DoubleValue(leftVal!!.doubleValue)
                        else -> return ScrollSyncListener.ERROR
                    }
                    val rightKindCase = rightVal?.kindCase() ?: 0
                    val rightParsed: Any? = when (if (rightKindCase == 0) -1 else ArithKindMap.indices[VerseFormatter.ordinal(rightKindCase)]) {
                        -1, 1 -> null
                        5 -> LongValue(rightVal!!.longValue())
                        6 -> DoubleValue(rightVal!!.doubleValue)
                        else -> return ScrollSyncListener.ERROR
                    }
                    // A null operand on either side gives NULL rather than ERROR, but only after
                    // both sides have been parsed. So a left null with an unsupported right kind
                    // still yields ERROR from the right-side parse.
                    if (leftParsed == null || rightParsed == null) return FontSizeSeekListener.NULL
                    val (base, exponent) = when (leftParsed) {
                        is LongValue -> when (rightParsed) {
                            is LongValue -> Pair(leftParsed.value.toDouble(), rightParsed.value.toDouble())
                            is DoubleValue -> Pair(leftParsed.value.toDouble(), rightParsed.value)
                            else -> throw TypeMismatch()
                        }
                        is DoubleValue -> when (rightParsed) {
                            is DoubleValue -> Pair(leftParsed.value, rightParsed.value)
                            is LongValue -> Pair(leftParsed.value, rightParsed.value.toDouble())
                            else -> return ScrollSyncListener.ERROR
                        }
                        else -> throw TypeMismatch()
                    }
                    // Power: special cases first, negative bases need an integral exponent, zero needs a non-negative one
                    if (exponent == 0.0 || base == 1.0) return ValueFactory.ofDouble(1.0)
                    // Math.pow returns NaN for a base of magnitude 1 with an infinite exponent.
                    // This line returns 1.0 for base -1 instead, and base 1 was already handled on
                    // the previous line, for example (-1) ** Infinity gives 1.0.
                    if (base == -1.0 && exponent.isInfinite()) return ValueFactory.ofDouble(1.0)
                    // This check comes after the exponent-zero and base-one checks, so NaN ** 0
                    // and 1 ** NaN still give 1.0. Only the remaining NaN cases give NaN.
                    if (exponent.isNaN() || base.isNaN()) return ValueFactory.ofDouble(Double.NaN)
                    // A finite negative base with a non-integral exponent is rejected, so (-8) **
                    // 0.5 gives ERROR rather than the NaN Math.pow would produce. An infinite
                    // negative base skips this check and goes to Math.pow.
                    if (base < 0.0 && !base.isInfinite() && !base.isNaN() && !IntegerCheck.isIntegral(exponent)) return ScrollSyncListener.ERROR
                    // A zero base with a negative exponent, such as 0 ** -1, gives ERROR instead
                    // of the Infinity Math.pow would produce. The -0.0 comparison is equal to the
                    // 0.0 comparison under IEEE equality.
                    if ((base == 0.0 || base == -0.0) && exponent < 0.0) return ScrollSyncListener.ERROR
                    // Only cases that passed every check above reach Math.pow, for example 2.0 **
                    // 10 gives 1024.0.
                    return ValueFactory.ofDouble(Math.pow(base, exponent))
                } catch (e: Exception) {
                    // Any exception from reading values, looking up kinds, or throwing
                    // TypeMismatch inside the try becomes ERROR, so callers see one failure value.
                    return ScrollSyncListener.ERROR
                }
            }
            // Addition. Operand parsing is the same as for power. Two longs stay a long, and any
            // mix with a double is widened to a double.
            1 -> {
                val evalCtx = ctx as EvalInput
                val leftResult = left.invoke(evalCtx) as FontSizeSeekListener
                if (leftResult.failed()) return ScrollSyncListener.ERROR
                val rightResult = right.invoke(evalCtx) as FontSizeSeekListener
                if (rightResult.failed()) return ScrollSyncListener.ERROR
                try {
                    val leftVal = leftResult.value()
                    val rightVal = rightResult.value()
                    val leftKindCase = leftVal?.kindCase() ?: 0
                    val leftParsed: Any? = when (if (leftKindCase == 0) -1 else ArithKindMap.indices[VerseFormatter.ordinal(leftKindCase)]) {
                        -1, 1 -> null
                        5 -> LongValue(leftVal!!.longValue())
                        6 -> DoubleValue(leftVal!!.doubleValue)
                        else -> return ScrollSyncListener.ERROR
                    }
                    val rightKindCase = rightVal?.kindCase() ?: 0
                    val rightParsed: Any? = when (if (rightKindCase == 0) -1 else ArithKindMap.indices[VerseFormatter.ordinal(rightKindCase)]) {
                        -1, 1 -> null
                        5 -> LongValue(rightVal!!.longValue())
                        6 -> DoubleValue(rightVal!!.doubleValue)
                        else -> return ScrollSyncListener.ERROR
                    }
                    if (leftParsed == null || rightParsed == null) return FontSizeSeekListener.NULL
                    if (leftParsed is LongValue) {
                        if (rightParsed is LongValue) {
                            // Long addition goes through Arithmetic.add rather than the +
                            // operator. Any exception it throws is caught below and turned into
                            // ERROR.
                            return ValueFactory.ofLong(Arithmetic.add(leftParsed.value, rightParsed.value))
                        } else if (rightParsed is DoubleValue) {
                            // A mixed sum is computed in double arithmetic, for example 1 + 0.5
                            // gives 1.5 as a double.
                            val res = leftParsed.value.toDouble() + rightParsed.value
                            return ValueFactory.ofDouble(res)
                        }
                        throw TypeMismatch()
                    } else if (leftParsed is DoubleValue) {
                        if (rightParsed is DoubleValue) {
                            val res = leftParsed.value + rightParsed.value
                            return ValueFactory.ofDouble(res)
                        } else if (rightParsed is LongValue) {
                            val res = leftParsed.value + rightParsed.value.toDouble()
                            return ValueFactory.ofDouble(res)
                        }
                        return ScrollSyncListener.ERROR
                    }
                    throw TypeMismatch()
                } catch (e: Exception) {
                    return ScrollSyncListener.ERROR
                }
            }
            // Division, with the same operand parsing and long-versus-double rules as addition.
            2 -> {
                val evalCtx = ctx as EvalInput
                val leftResult = left.invoke(evalCtx) as FontSizeSeekListener
                if (leftResult.failed()) return ScrollSyncListener.ERROR
                val rightResult = right.invoke(evalCtx) as FontSizeSeekListener
                if (rightResult.failed()) return ScrollSyncListener.ERROR
                try {
                    val leftVal = leftResult.value()
                    val rightVal = rightResult.value()
                    val leftKindCase = leftVal?.kindCase() ?: 0
                    val leftParsed: Any? = when (if (leftKindCase == 0) -1 else ArithKindMap.indices[VerseFormatter.ordinal(leftKindCase)]) {
                        -1, 1 -> null
                        5 -> LongValue(leftVal!!.longValue())
                        6 -> DoubleValue(leftVal!!.doubleValue)
                        else -> return ScrollSyncListener.ERROR
                    }
                    val rightKindCase = rightVal?.kindCase() ?: 0
                    val rightParsed: Any? = when (if (rightKindCase == 0) -1 else ArithKindMap.indices[VerseFormatter.ordinal(rightKindCase)]) {
                        -1, 1 -> null
                        5 -> LongValue(rightVal!!.longValue())
                        6 -> DoubleValue(rightVal!!.doubleValue)
                        else -> return ScrollSyncListener.ERROR
                    }
                    if (leftParsed == null || rightParsed == null) return FontSizeSeekListener.NULL
                    if (leftParsed is LongValue) {
                        if (rightParsed is LongValue) {
                            // Long division truncates toward zero, so 7 / 2 gives 3 and -7 / 2
                            // gives -3. A zero divisor throws ArithmeticException, which the catch
                            // turns into ERROR.
                            return ValueFactory.ofLong(leftParsed.value / rightParsed.value)
                        } else if (rightParsed is DoubleValue) {
                            // Once a double is involved, division follows IEEE rules, so 1 / 0.0
                            // gives Infinity and 0 / 0.0 gives NaN, not ERROR.
                            val res = leftParsed.value.toDouble() / rightParsed.value
                            return ValueFactory.ofDouble(res)
                        }
                        throw TypeMismatch()
                    } else if (leftParsed is DoubleValue) {
                        if (rightParsed is DoubleValue) {
                            val res = leftParsed.value / rightParsed.value
                            return ValueFactory.ofDouble(res)
                        } else if (rightParsed is LongValue) {
                            val res = leftParsed.value / rightParsed.value.toDouble()
                            return ValueFactory.ofDouble(res)
                        }
                        return ScrollSyncListener.ERROR
                    }
                    throw TypeMismatch()
                } catch (e: Exception) {
                    return ScrollSyncListener.ERROR
                }
            }
            // Remainder, with the same operand parsing and long-versus-double rules as addition.
            3 -> {
                val evalCtx = ctx as EvalInput
                val leftResult = left.invoke(evalCtx) as FontSizeSeekListener
                if (leftResult.failed()) return ScrollSyncListener.ERROR
                val rightResult = right.invoke(evalCtx) as FontSizeSeekListener
                if (rightResult.failed()) return ScrollSyncListener.ERROR
                try {
                    val leftVal = leftResult.value()
                    val rightVal = rightResult.value()
                    val leftKindCase = leftVal?.kindCase() ?: 0
                    val leftParsed: Any? = when (if (leftKindCase == 0) -1 else ArithKindMap.indices[VerseFormatter.ordinal(leftKindCase)]) {
                        -1, 1 -> null
                        5 -> LongValue(leftVal!!.longValue())
                        6 -> DoubleValue(leftVal!!.doubleValue)
                        else -> return ScrollSyncListener.ERROR
                    }
                    val rightKindCase = rightVal?.kindCase() ?: 0
                    val rightParsed: Any? = when (if (rightKindCase == 0) -1 else ArithKindMap.indices[VerseFormatter.ordinal(rightKindCase)]) {
                        -1, 1 -> null
                        5 -> LongValue(rightVal!!.longValue())
                        6 -> DoubleValue(rightVal!!.doubleValue)
                        else -> return ScrollSyncListener.ERROR
                    }
                    if (leftParsed == null || rightParsed == null) return FontSizeSeekListener.NULL
                    if (leftParsed is LongValue) {
                        if (rightParsed is LongValue) {
                            // Kotlin's % takes the sign of the dividend, so -7 % 3 gives -1 and 7
                            // % -3 gives 1. A long zero divisor throws ArithmeticException and the
                            // catch turns it into ERROR.
                            return ValueFactory.ofLong(leftParsed.value % rightParsed.value)
                        } else if (rightParsed is DoubleValue) {
                            // Double remainder also keeps the dividend's sign: 7 % 2.5 gives 2.0,
                            // and a zero double divisor gives NaN.
                            val res = leftParsed.value.toDouble() % rightParsed.value
                            return ValueFactory.ofDouble(res)
                        }
                        throw TypeMismatch()
                    } else if (leftParsed is DoubleValue) {
                        if (rightParsed is DoubleValue) {
                            val res = leftParsed.value % rightParsed.value
                            return ValueFactory.ofDouble(res)
                        } else if (rightParsed is LongValue) {
                            val res = leftParsed.value % rightParsed.value.toDouble()
                            return ValueFactory.ofDouble(res)
                        }
                        return ScrollSyncListener.ERROR
                    }
                    throw TypeMismatch()
                } catch (e: Exception) {
                    return ScrollSyncListener.ERROR
                }
            }
            // Multiplication, with the same operand parsing and long-versus-double rules as
            // addition.
            4 -> {
                val evalCtx = ctx as EvalInput
                val leftResult = left.invoke(evalCtx) as FontSizeSeekListener
                if (leftResult.failed()) return ScrollSyncListener.ERROR
                val rightResult = right.invoke(evalCtx) as FontSizeSeekListener
                if (rightResult.failed()) return ScrollSyncListener.ERROR
                try {
                    val leftVal = leftResult.value()
                    val rightVal = rightResult.value()
                    val leftKindCase = leftVal?.kindCase() ?: 0
                    val leftParsed: Any? = when (if (leftKindCase == 0) -1 else ArithKindMap.indices[VerseFormatter.ordinal(leftKindCase)]) {
                        -1, 1 -> null
                        5 -> LongValue(leftVal!!.longValue())
                        6 -> DoubleValue(leftVal!!.doubleValue)
                        else -> return ScrollSyncListener.ERROR
                    }
                    val rightKindCase = rightVal?.kindCase() ?: 0
                    val rightParsed: Any? = when (if (rightKindCase == 0) -1 else ArithKindMap.indices[VerseFormatter.ordinal(rightKindCase)]) {
                        -1, 1 -> null
                        5 -> LongValue(rightVal!!.longValue())
                        6 -> DoubleValue(rightVal!!.doubleValue)
                        else -> return ScrollSyncListener.ERROR
                    }
                    if (leftParsed == null || rightParsed == null) return FontSizeSeekListener.NULL
                    if (leftParsed is LongValue) {
                        if (rightParsed is LongValue) {
                            // Two longs are multiplied through Arithmetic.multiply. Any exception
                            // from it becomes ERROR through the catch below.
                            return ValueFactory.ofLong(Arithmetic.multiply(leftParsed.value, rightParsed.value))
                        } else if (rightParsed is DoubleValue) {
                            val res = leftParsed.value.toDouble() * rightParsed.value
                            return ValueFactory.ofDouble(res)
                        }
                        throw TypeMismatch()
                    } else if (leftParsed is DoubleValue) {
                        if (rightParsed is DoubleValue) {
                            val res = leftParsed.value * rightParsed.value
                            return ValueFactory.ofDouble(res)
                        } else if (rightParsed is LongValue) {
                            val res = leftParsed.value * rightParsed.value.toDouble()
                            return ValueFactory.ofDouble(res)
                        }
                        return ScrollSyncListener.ERROR
                    }
                    throw TypeMismatch()
                } catch (e: Exception) {
                    return ScrollSyncListener.ERROR
                }
            }
            // Subtraction, with the same operand parsing and long-versus-double rules as addition.
            5 -> {
                val evalCtx = ctx as EvalInput
                val leftResult = left.invoke(evalCtx) as FontSizeSeekListener
                if (leftResult.failed()) return ScrollSyncListener.ERROR
                val rightResult = right.invoke(evalCtx) as FontSizeSeekListener
                if (rightResult.failed()) return ScrollSyncListener.ERROR
                try {
                    val leftVal = leftResult.value()
                    val rightVal = rightResult.value()
                    val leftKindCase = leftVal?.kindCase() ?: 0
                    val leftParsed: Any? = when (if (leftKindCase == 0) -1 else ArithKindMap.indices[VerseFormatter.ordinal(leftKindCase)]) {
                        -1, 1 -> null
                        5 -> LongValue(leftVal!!.longValue())
                        6 -> DoubleValue(leftVal!!.doubleValue)
                        else -> return ScrollSyncListener.ERROR
                    }
                    val rightKindCase = rightVal?.kindCase() ?: 0
                    val rightParsed: Any? = when (if (rightKindCase == 0) -1 else ArithKindMap.indices[VerseFormatter.ordinal(rightKindCase)]) {
                        -1, 1 -> null
                        5 -> LongValue(rightVal!!.longValue())
                        6 -> DoubleValue(rightVal!!.doubleValue)
                        else -> return ScrollSyncListener.ERROR
                    }
                    if (leftParsed == null || rightParsed == null) return FontSizeSeekListener.NULL
                    if (leftParsed is LongValue) {
                        if (rightParsed is LongValue) {
                            // Long subtraction goes through Arithmetic.subtract. Any exception
                            // from it becomes ERROR through the catch below.
                            return ValueFactory.ofLong(Arithmetic.subtract(leftParsed.value, rightParsed.value))
                        } else if (rightParsed is DoubleValue) {
                            val res = leftParsed.value.toDouble() - rightParsed.value
                            return ValueFactory.ofDouble(res)
                        }
                        throw TypeMismatch()
                    } else if (leftParsed is DoubleValue) {
                        if (rightParsed is DoubleValue) {
                            val res = leftParsed.value - rightParsed.value
                            return ValueFactory.ofDouble(res)
                        } else if (rightParsed is LongValue) {
                            val res = leftParsed.value - rightParsed.value.toDouble()
                            return ValueFactory.ofDouble(res)
                        }
                        return ScrollSyncListener.ERROR
                    }
                    throw TypeMismatch()
                } catch (e: Exception) {
                    return ScrollSyncListener.ERROR
                }
            }
            // Membership with the list on the left and the sought value on the right.
            6 -> {
                val evalCtx = ctx as EvalInput
                val leftResult = left.invoke(evalCtx) as FontSizeSeekListener
                if (leftResult.failed()) return ScrollSyncListener.ERROR
                val rightResult = right.invoke(evalCtx) as FontSizeSeekListener
                if (rightResult.failed()) return ScrollSyncListener.ERROR
                try {
                    val leftVal = leftResult.value()
                    val rightVal = rightResult.value()
                    val leftKindCase = leftVal?.kindCase() ?: 0
                    // Only mapped index 2 is accepted as a list, and its values are taken from
                    // listValue(). Indices -1 and 1 give NULL, and any other kind gives ERROR.
                    val leftKind = when (if (leftKindCase == 0) -1 else ArithKindMap.indices[VerseFormatter.ordinal(leftKindCase)]) {
                        -1, 1 -> null
                        2 -> leftVal!!.listValue().valuesList
                        else -> return ScrollSyncListener.ERROR
                    }
                    // The list side is checked first, so a null list gives NULL even when the
                    // other side is also null.
                    if (leftKind == null) return FontSizeSeekListener.NULL
                    // A non-null list with a null element value gives FALSE rather than NULL.
                    if (rightVal == null) return FontSizeSeekListener.FALSE
                    // The result is whatever ListMatcher.contains returns, passed through
                    // unchanged.
                    return ListMatcher.contains(rightVal, leftKind as Internal.ProtobufList<*>)
                } catch (e: Exception) {
                    return ScrollSyncListener.ERROR
                }
            }
            // Membership mirrored from the previous branch: the list is on the right and the
            // sought value on the left. The same NULL-before-FALSE order applies.
            7 -> {
                val evalCtx = ctx as EvalInput
                val leftResult = left.invoke(evalCtx) as FontSizeSeekListener
                if (leftResult.failed()) return ScrollSyncListener.ERROR
                val rightResult = right.invoke(evalCtx) as FontSizeSeekListener
                if (rightResult.failed()) return ScrollSyncListener.ERROR
                try {
                    val leftVal = leftResult.value()
                    val rightVal = rightResult.value()
                    val rightKindCase = rightVal?.kindCase() ?: 0
                    val rightKind = when (if (rightKindCase == 0) -1 else ArithKindMap.indices[VerseFormatter.ordinal(rightKindCase)]) {
                        -1, 1 -> null
                        2 -> rightVal!!.listValue().valuesList
                        else -> return ScrollSyncListener.ERROR
                    }
                    if (rightKind == null) return FontSizeSeekListener.NULL
                    if (leftVal == null) return FontSizeSeekListener.FALSE
                    return ListMatcher.contains(leftVal, rightKind as Internal.ProtobufList<*>)
                } catch (e: Exception) {
                    return ScrollSyncListener.ERROR
                }
            }
            // Non-membership with the list on the right. It returns FALSE on the first element
            // equal to the left value under ValueUtil.valuesEqual, and TRUE otherwise.
            8 -> {
                val evalCtx = ctx as EvalInput
                val leftResult = left.invoke(evalCtx) as FontSizeSeekListener
                if (leftResult.failed()) return ScrollSyncListener.ERROR
                val rightResult = right.invoke(evalCtx) as FontSizeSeekListener
                if (rightResult.failed()) return ScrollSyncListener.ERROR
                try {
                    val leftVal = leftResult.value()
                    val rightVal = rightResult.value()
                    val rightKindCase = rightVal?.kindCase() ?: 0
                    val rightKind = when (if (rightKindCase == 0) -1 else ArithKindMap.indices[VerseFormatter.ordinal(rightKindCase)]) {
                        -1, 1 -> null
                        2 -> rightVal!!.listValue().valuesList
                        else -> return ScrollSyncListener.ERROR
                    }
                    if (rightKind == null) return FontSizeSeekListener.NULL
                    if (leftVal == null) return FontSizeSeekListener.FALSE
                    val list = rightKind as List<ParamValue>
                    // The scan stops at the first match, so later elements are never compared. An
                    // empty list never enters the loop.
                    for (item in list) {
                        val equal = ValueUtil.valuesEqual(leftVal, item)
                        if (equal) return FontSizeSeekListener.FALSE
                        if (equal) throw TypeMismatch()
                    }
                    // Reached only when no element matched, which includes the empty list: x
                    // against [] gives TRUE.
                    return FontSizeSeekListener.TRUE
                } catch (e: Exception) {
                    return ScrollSyncListener.ERROR
                }
            }
            // Equality compares the two raw values with ValueUtil.valuesEqual, including null
            // values, without parsing kinds first. Any exception from the comparison becomes
            // ERROR.
            9 -> {
                val evalCtx = ctx as EvalInput
                val leftResult = left.invoke(evalCtx) as FontSizeSeekListener
                if (leftResult.failed()) return ScrollSyncListener.ERROR
                val rightResult = right.invoke(evalCtx) as FontSizeSeekListener
                if (rightResult.failed()) return ScrollSyncListener.ERROR
                try {
                    val leftVal = leftResult.value()
                    val rightVal = rightResult.value()
                    return ValueFactory.ofBool(ValueUtil.valuesEqual(leftVal, rightVal))
                } catch (e: Exception) {
                    return ScrollSyncListener.ERROR
                }
            }
            // Inequality and the four orderings are handled by the private helpers below. Each
            // helper repeats the left-then-right evaluation order.
            10 -> return notEqual(ctx)
            11 -> return isLess(ctx)
            12 -> return isGreaterOrEqual(ctx)
            13 -> return isGreater(ctx)
            14 -> return isLessOrEqual(ctx)
            // Field lookup: the left value supplies a struct and the right value supplies the key.
            15 -> {
                val evalCtx = ctx as EvalInput
                val leftResult = left.invoke(evalCtx) as FontSizeSeekListener
                if (leftResult.failed()) return ScrollSyncListener.ERROR
                val rightResult = right.invoke(evalCtx) as FontSizeSeekListener
                if (rightResult.failed()) return ScrollSyncListener.ERROR
                try {
                    val leftVal = leftResult.value()
                    val rightVal = rightResult.value()
                    // A left value that is null, not a struct, or a null value under
                    // ValueUtil.isNullValue leaves fields as null. The lookup below then gives
                    // MISSING, not ERROR.
                    val fields = if (leftVal != null && leftVal.hasStructValue() && !ValueUtil.isNullValue(leftVal)) leftVal.structValue().fieldsMap else null
                    val rightKindCase = rightVal?.kindCase() ?: 0
                    // The key side is sorted through FieldKindMap instead of ArithKindMap.
                    // Anything other than mapped index 1, including a null key value (-1), gives
                    // ERROR before the struct is consulted.
                    val rightKind = if (rightKindCase == 0) -1 else FieldKindMap.indices[VerseFormatter.ordinal(rightKindCase)]
                    if (rightKind != 1) return ScrollSyncListener.ERROR
                    // The key is read with getStringValue and looked up in the struct's fieldsMap.
                    val field = if (fields == null) null else fields[rightVal!!.getStringValue()]
                    // An absent key and a non-struct left both give DelayedAction.MISSING. A
                    // present field is wrapped in FieldValue.
                    if (field == null) return DelayedAction.MISSING
                    return FieldValue(field)
                } catch (e: Exception) {
                    return ScrollSyncListener.ERROR
                }
            }
            // Regex match of the left string against the right pattern. Unlike the arithmetic
            // branches, only the pattern compile step sits in a try, so an exception elsewhere in
            // this branch reaches the caller.
            16 -> {
                val evalCtx = ctx as EvalInput
                val leftResult = left.invoke(evalCtx) as FontSizeSeekListener
                if (leftResult.failed()) return ScrollSyncListener.ERROR
                val rightResult = right.invoke(evalCtx) as FontSizeSeekListener
                if (rightResult.failed()) return ScrollSyncListener.ERROR
                val leftVal = leftResult.value()
                val leftKindCase = leftVal?.kindCase() ?: 0
                // Both sides use SelectKindMap. Mapped indices -1 and 1 make that side null. Any
                // other mapped index is accepted only when the raw kind case is exactly 6,
                // otherwise the result is ERROR.
                val leftKind = if (leftKindCase == 0) -1 else SelectKindMap.indices[VerseFormatter.ordinal(leftKindCase)]
                // the raw kind case (not the mapped index) decides whether the value is a string
                val leftStr: ParamValue? = when (leftKind) {
                    -1, 1 -> null
                    else -> if (leftKindCase != 6) return ScrollSyncListener.ERROR else leftResult.value()
                }
                val rightVal = rightResult.value()
                val rightKindCase = rightVal?.kindCase() ?: 0
                val rightKind = if (rightKindCase == 0) -1 else SelectKindMap.indices[VerseFormatter.ordinal(rightKindCase)]
                val rightStr: ParamValue? = when (rightKind) {
                    -1, 1 -> null
                    else -> if (rightKindCase != 6) return ScrollSyncListener.ERROR else rightResult.value()
                }
                // NULL is returned only after both sides are classified, so an unacceptable kind
                // on the right still gives ERROR even when the left is null.
                if (leftStr == null || rightStr == null) return FontSizeSeekListener.NULL
                val text = leftStr.getStringValue()
                val pattern = rightStr.getStringValue()
                // compiled stays null when CompiledPattern.compile throws, because the exception
                // is swallowed. The following null check turns that into ERROR.
                var compiled: CompiledPattern? = null
                try {
                    compiled = CompiledPattern.compile(pattern, pattern)
                } catch (e: Exception) {
                }
                if (compiled == null) return ScrollSyncListener.ERROR
                // The match result is turned into a boolean value. This branch passes 0 and 0 to
                // matchRange, which is the only difference from the next branch.
                return ValueFactory.ofBool(RegexMatcher(compiled, text).matchRange(0, 0))
            }
            // Same operand checks and pattern compilation as the previous branch. Only the
            // arguments passed to matchRange differ.
            17 -> {
                val evalCtx = ctx as EvalInput
                val leftResult = left.invoke(evalCtx) as FontSizeSeekListener
                if (leftResult.failed()) return ScrollSyncListener.ERROR
                val rightResult = right.invoke(evalCtx) as FontSizeSeekListener
                if (rightResult.failed()) return ScrollSyncListener.ERROR
                val leftVal = leftResult.value()
                val leftKindCase = leftVal?.kindCase() ?: 0
                val leftKind = if (leftKindCase == 0) -1 else SelectKindMap.indices[VerseFormatter.ordinal(leftKindCase)]
                val leftStr: ParamValue? = when (leftKind) {
                    -1, 1 -> null
                    else -> if (leftKindCase != 6) return ScrollSyncListener.ERROR else leftResult.value()
                }
                val rightVal = rightResult.value()
                val rightKindCase = rightVal?.kindCase() ?: 0
                val rightKind = if (rightKindCase == 0) -1 else SelectKindMap.indices[VerseFormatter.ordinal(rightKindCase)]
                val rightStr: ParamValue? = when (rightKind) {
                    -1, 1 -> null
                    else -> if (rightKindCase != 6) return ScrollSyncListener.ERROR else rightResult.value()
                }
                if (leftStr == null || rightStr == null) return FontSizeSeekListener.NULL
                val text = leftStr.getStringValue()
                val pattern = rightStr.getStringValue()
                var compiled: CompiledPattern? = null
                try {
                    compiled = CompiledPattern.compile(pattern, pattern)
                } catch (e: Exception) {
                }
                if (compiled == null) return ScrollSyncListener.ERROR
                // Uses matchRange(0, 2), the same call as the LIKE branch below, unlike the
                // previous branch's (0, 0).
                return ValueFactory.ofBool(RegexMatcher(compiled, text).matchRange(0, 2))
            }
            else -> {
                // Every opKind not matched above, including negative values and values above 17,
                // lands here as a LIKE-style match. The string checks are the same as in the two
                // regex branches.
                val evalCtx = ctx as EvalInput
                val leftResult = left.invoke(evalCtx) as FontSizeSeekListener
                if (leftResult.failed()) return ScrollSyncListener.ERROR
                val rightResult = right.invoke(evalCtx) as FontSizeSeekListener
                if (rightResult.failed()) return ScrollSyncListener.ERROR
                val leftVal = leftResult.value()
                val leftKindCase = leftVal?.kindCase() ?: 0
                val leftKind = if (leftKindCase == 0) -1 else SelectKindMap.indices[VerseFormatter.ordinal(leftKindCase)]
                val leftStr: ParamValue? = when (leftKind) {
                    -1, 1 -> null
                    else -> if (leftKindCase != 6) return ScrollSyncListener.ERROR else leftResult.value()
                }
                val rightVal = rightResult.value()
                val rightKindCase = rightVal?.kindCase() ?: 0
                val rightKind = if (rightKindCase == 0) -1 else SelectKindMap.indices[VerseFormatter.ordinal(rightKindCase)]
                val rightStr: ParamValue? = when (rightKind) {
                    -1, 1 -> null
                    else -> if (rightKindCase != 6) return ScrollSyncListener.ERROR else rightResult.value()
                }
                if (leftStr == null || rightStr == null) return FontSizeSeekListener.NULL
                val text = leftStr.getStringValue()
                val likePattern = rightStr.getStringValue()
                var compiled: CompiledPattern? = null
                try {
                    // The LIKE pattern is first turned into a regex by
                    // SubscriptionDialog.likeToRegex. An exception from that conversion is
                    // swallowed along with compile errors and ends as ERROR.
                    val regexStr = SubscriptionDialog.likeToRegex(likePattern)
                    compiled = CompiledPattern.compile(regexStr, regexStr)
                } catch (e: Exception) {
                }
                if (compiled == null) return ScrollSyncListener.ERROR
                // Matching uses the same matchRange(0, 2) call as the regex branch above, so
                // conversion and compilation are the only LIKE-specific steps.
                return ValueFactory.ofBool(RegexMatcher(compiled, text).matchRange(0, 2))
            }
        }
    }

    /**
     * Negates ValueUtil.valuesEqual. Any pair that equality treats as equal gives false here, and
     * an exception during comparison gives ERROR, not true.
     */
    private fun notEqual(ctx: Any): Any {
        val evalCtx = ctx as EvalInput
        val leftResult = left.invoke(evalCtx) as FontSizeSeekListener
        if (leftResult.failed()) return ScrollSyncListener.ERROR
        val rightResult = right.invoke(evalCtx) as FontSizeSeekListener
        if (rightResult.failed()) return ScrollSyncListener.ERROR
        try {
            val leftVal = leftResult.value()
            val rightVal = rightResult.value()
            return ValueFactory.ofBool(!ValueUtil.valuesEqual(leftVal, rightVal))
        } catch (e: Exception) {
            return ScrollSyncListener.ERROR
        }
    }

    /**
     * Less-than: evaluates both operands in the usual order and asks ValueOrdering.compare for a
     * ComparisonResult.
     */
    private fun isLess(ctx: Any): Any {
        val evalCtx = ctx as EvalInput
        val leftResult = left.invoke(evalCtx) as FontSizeSeekListener
        if (leftResult.failed()) return ScrollSyncListener.ERROR
        val rightResult = right.invoke(evalCtx) as FontSizeSeekListener
        if (rightResult.failed()) return ScrollSyncListener.ERROR
        try {
            val leftVal = leftResult.value()
            val rightVal = rightResult.value()
            val result = ValueOrdering.compare(leftVal, rightVal)
            return ValueFactory.ofBool(
                when (result) {
                    // Only the LESS constant gives true. Every other result ValueOrdering.compare
                    // returns, not only GREATER, gives false.
                    ComparisonResult.LESS -> true
                    else -> false
                }
            )
        } catch (e: Exception) {
            return ScrollSyncListener.ERROR
        }
    }

    /**
     * Greater-or-equal: tests the ordinal of the ComparisonResult instead of naming its constants.
     */
    private fun isGreaterOrEqual(ctx: Any): Any {
        val evalCtx = ctx as EvalInput
        val leftResult = left.invoke(evalCtx) as FontSizeSeekListener
        if (leftResult.failed()) return ScrollSyncListener.ERROR
        val rightResult = right.invoke(evalCtx) as FontSizeSeekListener
        if (rightResult.failed()) return ScrollSyncListener.ERROR
        try {
            val leftVal = leftResult.value()
            val rightVal = rightResult.value()
            val ordinal = ValueOrdering.compare(leftVal, rightVal).ordinal
            // Accepts the constants whose ordinals are 1 and 2. Reordering or inserting constants
            // in ComparisonResult would silently change which comparisons count as
            // greater-or-equal here and in isLessOrEqual.
            return ValueFactory.ofBool(ordinal == 1 || ordinal == 2)
        } catch (e: Exception) {
            return ScrollSyncListener.ERROR
        }
    }

    /**
     * Greater-than: mirrors isLess and matches the GREATER constant by name.
     */
    private fun isGreater(ctx: Any): Any {
        val evalCtx = ctx as EvalInput
        val leftResult = left.invoke(evalCtx) as FontSizeSeekListener
        if (leftResult.failed()) return ScrollSyncListener.ERROR
        val rightResult = right.invoke(evalCtx) as FontSizeSeekListener
        if (rightResult.failed()) return ScrollSyncListener.ERROR
        try {
            val leftVal = leftResult.value()
            val rightVal = rightResult.value()
            val result = ValueOrdering.compare(leftVal, rightVal)
            return ValueFactory.ofBool(
                when (result) {
                    // Only the GREATER constant gives true. Every other comparison result gives
                    // false.
                    ComparisonResult.GREATER -> true
                    else -> false
                }
            )
        } catch (e: Exception) {
            return ScrollSyncListener.ERROR
        }
    }

    /**
     * Less-or-equal: like isGreaterOrEqual, it depends on the ordinal positions in
     * ComparisonResult.
     */
    private fun isLessOrEqual(ctx: Any): Any {
        val evalCtx = ctx as EvalInput
        val leftResult = left.invoke(evalCtx) as FontSizeSeekListener
        if (leftResult.failed()) return ScrollSyncListener.ERROR
        val rightResult = right.invoke(evalCtx) as FontSizeSeekListener
        if (rightResult.failed()) return ScrollSyncListener.ERROR
        try {
            val leftVal = leftResult.value()
            val rightVal = rightResult.value()
            val ordinal = ValueOrdering.compare(leftVal, rightVal).ordinal
            // Accepts the constants whose ordinals are 0 and 1. Ordinal 1 is shared with
            // isGreaterOrEqual, so both operators give true for that result.
            return ValueFactory.ofBool(ordinal == 0 || ordinal == 1)
        } catch (e: Exception) {
            return ScrollSyncListener.ERROR
        }
    }
}
