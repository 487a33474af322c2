/*
 * Sets one of three filter kinds on a QueryFilter: each setter calls copyOnWrite, builds the
 * supplied builder at once, casts the result to the type the QueryFilter mutator takes and applies
 * it.
 */
package app.pipeline;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

public final class QueryFilterBuilder extends GeneratedMessageLite.Builder
    implements MessageLiteOrBuilder {
  public QueryFilterBuilder(GeneratedMessageLite lite) {
    super(lite);
  }

  public final void setCompositeFilter(
      app.pipeline.CompositeFilterBuilder builderForValue) {
    copyOnWrite();
    QueryFilter.setCompositeFilter((QueryFilter) instance, (CompositeFilter) builderForValue.build());
  }

  public final void setFieldFilter(
      app.pipeline.StatusBuilder builderForValue) {
    copyOnWrite();
    // If the builder's build() does not return a Status, the cast throws ClassCastException.
    QueryFilter.setFieldFilter((QueryFilter) instance, (Status) builderForValue.build());
  }

  public final void setUnaryFilter(
      app.pipeline.ContainerBuilder builderForValue) {
    copyOnWrite();
    QueryFilter.setUnaryFilter((QueryFilter) instance, (Container) builderForValue.build());
  }
}
