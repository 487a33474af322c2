/*
 * Sits in front of another ResponseHandler. When a response arrives it records completion time and
 * status code, plus content length and type where present. It then builds the metric and returns
 * whatever the delegate returns.
 */
package app.httpmetrics;

import java.io.IOException;

import metrics.HttpMetricBuilder;
import timing.MicrosTimer;

import org.apache.http.HttpResponse;
import org.apache.http.client.ResponseHandler;

public final class TrackedResponseHandler implements ResponseHandler {
    public final HttpMetricBuilder metric;
    public final ResponseHandler delegate;
    public final MicrosTimer timer;

    public TrackedResponseHandler(ResponseHandler delegate, MicrosTimer timer, HttpMetricBuilder metric) {
        this.delegate = delegate;
        this.timer = timer;
        this.metric = metric;
    }

    @Override
    public final Object handleResponse(HttpResponse response) throws IOException {
        this.metric.setResponseCompletedTime(this.timer.elapsedMicros());
        this.metric.setResponseCode(response.getStatusLine().getStatusCode());
        // A null result leaves the length unset.
        Long responseLength = ResponseUtils.getContentLength(response);
        if (responseLength != null) {
            this.metric.setResponseLength(responseLength.longValue());
        }

        String contentType = ResponseUtils.getContentType(response);
        if (contentType != null) {
            this.metric.setContentType(contentType);
        }

        // build() runs before the delegate, so the metric is built even if the delegate throws.
        this.metric.build();
        return this.delegate.handleResponse(response);
    }
}
