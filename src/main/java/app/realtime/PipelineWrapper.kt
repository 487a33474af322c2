/*
 * Holds a pipeline so it can be used wherever a QueryHolder is expected.
 */
package app.realtime

import pipeline.Pipeline

data class PipelineWrapper(val pipeline: Pipeline) : QueryHolder()
