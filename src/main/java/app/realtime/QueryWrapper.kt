/*
 * Holds a FirestoreRef so it can be used wherever a QueryHolder is expected.
 */
package app.realtime

data class QueryWrapper(val query: FirestoreRef) : QueryHolder()
