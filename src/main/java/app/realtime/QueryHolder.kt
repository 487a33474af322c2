/*
 * Wraps either a query or a pipeline in one sealed type, so callers can get an ordering
 * comparator, a match test and a publisher without knowing which kind they hold. Each member picks
 * its behaviour with a when over the two subclasses. Those when expressions are exhaustive, so
 * adding a subclass would stop them compiling until every branch is extended.
 */
package app.realtime

import app.comparators.QueryComparator
import app.model.Document
import app.resolve.SortKeyResolver
import app.splash.SplashTransitionState
import app.stages.SortComparator
import app.stages.SortStage
import app.util.PrefsUtil
import java.util.Comparator

sealed class QueryHolder {
    /**
     * Computed anew on every read: a pipeline's stages are rescanned each time rather than cached.
     */
    val comparator: Comparator<Document>
        get() {
            return when (this) {
                is QueryWrapper -> {
                    QueryComparator(query.comparator())
                }
                is PipelineWrapper -> {
                    val pipeline = pipeline
                    // the last Sort stage of the pipeline decides the order
                    for (stage in pipeline.stages.asReversed()) {
                        if (stage is SortStage) {
                            val keyResolver = SortKeyResolver(pipeline)
                            return SortComparator(stage.order, keyResolver)
                        }
                    }
                    com.bumptech.glide.e_2.O("RealtimePipeline must contain at least one Sort stage (ensured by RewriteStages).")
                }
            }
        }

    /** Returns true if [doc] passes the filters of this query/pipeline. */
    fun matches(doc: Document): Boolean =
        when (this) {
            is QueryWrapper -> query.matches(doc)
            is PipelineWrapper -> pipeline.applyStages(PrefsUtil.toRecord(doc)).isNotEmpty()
        }

    /** Returns a [SplashTransitionState] for this holder. */
    fun toPublisher(): SplashTransitionState =
        when (this) {
            is QueryWrapper -> QueryPublisher(query.toTarget())
            is PipelineWrapper -> PipelinePublisher(pipeline)
        }

    abstract override fun toString(): String
}
