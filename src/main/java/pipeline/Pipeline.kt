package pipeline

import C7.h0_2
import C7.i0_2
import C7.p0_2
import app.remote.RemoteQuery
import pipeline.evaluation.ApplyContext
import pipeline.execution.ExecutionContext
import pipeline.options.Options
import pipeline.stages.PipelineStage

/** Holds the stages of a pipeline and converts them to their protobuf form.
 *
 * @property query [RemoteQuery] the source query; its key takes part in equality.
 * @property context [ExecutionContext] passed to each stage when building its arguments.
 * @property pending [PipelineStage]s from which the stages are built lazily.
 */
public class Pipeline
internal constructor(
    internal val query: RemoteQuery,
    private val context: ExecutionContext,
    private val pending: ArrayList<PipelineStage>,
    private val options: Options,
) {

  // The lazy value is the pending list itself, not a copy, so later changes to pending show
  // through stages.
  public val stages: List<PipelineStage> by lazy { pending }

  /** Runs [input] through every stage in order. */
  public fun applyStages(input: List<Any?>): List<Any?> {
    val applyContext = ApplyContext(this)
    var result = input
    // Each stage receives the previous stage's output. With no stages, the input comes back
    // unchanged.
    for (stage in stages) {
      result = stage.applyTo(applyContext, result)
    }
    return result
  }

  /** Returns a string representation of the pipeline's stages. */
  override fun toString(): String = stages.joinToString("|") { it.describe() }

  /** Converts this pipeline to its protobuf representation. */
  internal fun toProto(): p0_2 {
    val structuredBuilder = p0_2.k()
    val stageList = i0_2.k()
    stageList.i(
        stages.map { stage ->
          val builder = h0_2.l()
          builder.k(stage.name)
          // Arguments are rebuilt from context on every toProto call.
          for (arg in stage.args(context)) {
            builder.i(arg)
          }
          stage.options.forEach(builder::putOptions)
          builder.build()
        },
    )
    structuredBuilder.i(stageList.build())
    return structuredBuilder.build()
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is Pipeline) return false

    // Options and context do not take part in equality.
    return query.key == other.query.key && stages == other.stages
  }

  override fun hashCode(): Int {
    var result = query.key.hashCode()
    // pending is the same list that stages returns, so this hash stays consistent with equals.
    result = 31 * result + pending.hashCode()
    return result
  }
}
