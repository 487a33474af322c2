/*
 * Names which filter kind is set, with FILTERTYPE_NOT_SET when none is.
 */
package app.pipeline;

public enum FilterTypeCase {
    COMPOSITE_FILTER,
    FIELD_FILTER,
    UNARY_FILTER,
    FILTERTYPE_NOT_SET
}
