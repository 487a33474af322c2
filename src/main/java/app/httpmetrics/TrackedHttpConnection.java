/*
 * Wraps an HttpURLConnection and fills an HttpMetricBuilder with timing and response data as calls
 * pass through. connect or prepareRequest starts a MicrosTimer lazily and only once, and the -1
 * fields mark timestamps not yet taken. The read methods call prepareRequest to stamp the start
 * time and HTTP method, then read the response code. Streams come back wrapped together with the
 * metric and timer, while non-stream content completes and builds the metric at once. I/O failures
 * go to HttpMetricUtils.logError and are rethrown unchanged.
 */
package app.httpmetrics;

import netmetrics.HttpMetricUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

import logging.LogFactory;
import metrics.HttpMetricBuilder;
import timing.MicrosTimer;

public final class TrackedHttpConnection {
   public static final LogFactory log;
   public final HttpMetricBuilder metric;
   /**
    * The start time is copied from the timer when it first starts; it stays -1 until then.
    */
   public long connectStartTime;
   /**
    * The timer reading from the first getResponseCode or getResponseMessage call; it stays -1
    * until then.
    */
   public long requestStartTime;
   public final HttpURLConnection connection;
   public final MicrosTimer timer;

   public TrackedHttpConnection(HttpURLConnection connection, MicrosTimer timer, HttpMetricBuilder metric) {
      this.connectStartTime = -1L;
      this.requestStartTime = -1L;
      this.connection = connection;
      this.metric = metric;
      this.timer = timer;
      // The URL is recorded at construction, before any request work.
      metric.setUrl(connection.getURL().toString());
   }

   public final void connect() throws IOException {
      // Only the first of connect or prepareRequest starts the timer, so later calls keep the
      // original start time.
      if (this.connectStartTime == -1L) {
         this.timer.start();
         this.connectStartTime = this.timer.startTime;
         this.metric.setRequestStartTime(this.connectStartTime);
      }

      try {
         this.connection.connect();
      } catch (IOException e) {
         // The same exception is rethrown so callers still see the failure.
         HttpMetricUtils.logError(this.timer, this.metric, this.metric);
         throw e;
      }
   }

   public final Object getContent() throws IOException {
      MicrosTimer microsTimer = this.timer;
      this.prepareRequest();
      int responseCode = this.connection.getResponseCode();
      this.metric.setResponseCode(responseCode);

      Object content;
      try {
         content = this.connection.getContent();
      } catch (IOException e) {
         HttpMetricUtils.logError(microsTimer, this.metric, this.metric);
         throw e;
      }

      // Stream content is wrapped with the metric and timer. Other content completes the metric
      // here: content type, content length (-1 when unknown) and completion time are set, then
      // build() is called.
      if (content instanceof InputStream) {
         this.metric.setContentType(this.connection.getContentType());
         return new MetricsInputStream((InputStream)content, this.metric, microsTimer);
      } else {
         this.metric.setContentType(this.connection.getContentType());
         this.metric.setResponseLength((long)this.connection.getContentLength());
         this.metric.setResponseCompletedTime(microsTimer.elapsedMicros());
         this.metric.build();
         return content;
      }
   }

   public final Object getContentWithTypes(Class[] types) throws IOException {
      MicrosTimer microsTimer = this.timer;
      this.prepareRequest();
      int responseCode = this.connection.getResponseCode();
      this.metric.setResponseCode(responseCode);

      Object content;
      try {
         content = this.connection.getContent(types);
      } catch (IOException e) {
         HttpMetricUtils.logError(microsTimer, this.metric, this.metric);
         throw e;
      }

      if (content instanceof InputStream) {
         this.metric.setContentType(this.connection.getContentType());
         return new MetricsInputStream((InputStream)content, this.metric, microsTimer);
      } else {
         this.metric.setContentType(this.connection.getContentType());
         this.metric.setResponseLength((long)this.connection.getContentLength());
         this.metric.setResponseCompletedTime(microsTimer.elapsedMicros());
         this.metric.build();
         return content;
      }
   }

   /**
    * Unlike the other read methods, this one declares no IOException. A failure reading the
    * response code is only logged at debug level.
    */
   public final InputStream getErrorStream() {
      HttpURLConnection connection = this.connection;
      HttpMetricBuilder metric = this.metric;
      this.prepareRequest();

      try {
         metric.setResponseCode(connection.getResponseCode());
      } catch (IOException e) {
         log.debug("IOException thrown trying to obtain the response code");
      }

      InputStream errorStream = connection.getErrorStream();
      if (errorStream != null) {
         return new MetricsInputStream(errorStream, metric, this.timer);
      }

      // This returns null when the connection has no error stream.
      return errorStream;
   }

   public final InputStream getInputStream() throws IOException {
      MicrosTimer microsTimer = this.timer;
      this.prepareRequest();
      int responseCode = this.connection.getResponseCode();
      this.metric.setResponseCode(responseCode);
      this.metric.setContentType(this.connection.getContentType());

      try {
         InputStream inputStream = this.connection.getInputStream();
         return (InputStream)(inputStream != null ? new MetricsInputStream(inputStream, this.metric, microsTimer) : inputStream);
      } catch (IOException e) {
         HttpMetricUtils.logError(microsTimer, this.metric, this.metric);
         throw e;
      }
   }

   @Override
   public final boolean equals(Object obj) {
      // equals and hashCode delegate to the wrapped connection.
      return this.connection.equals(obj);
   }

   public final OutputStream getOutputStream() throws IOException {
      // There is no prepareRequest call here, so opening the output stream does not start the
      // timer.
      MicrosTimer microsTimer = this.timer;

      try {
         OutputStream outputStream = this.connection.getOutputStream();
         return outputStream != null ? new MetricsOutputStream(outputStream, this.metric, microsTimer) : outputStream;
      } catch (IOException e) {
         HttpMetricUtils.logError(microsTimer, this.metric, this.metric);
         throw e;
      }
   }

   public final int getResponseCode() throws IOException {
      this.prepareRequest();
      // This is recorded once: the first call stores the timer's elapsedMicros reading, and later
      // calls leave it as it is.
      if (this.requestStartTime == -1L) {
         this.requestStartTime = this.timer.elapsedMicros();
         this.metric.details.setResponseStartTime(this.requestStartTime);
      }

      try {
         int responseCode = this.connection.getResponseCode();
         this.metric.setResponseCode(responseCode);
         return responseCode;
      } catch (IOException e) {
         HttpMetricUtils.logError(this.timer, this.metric, this.metric);
         throw e;
      }
   }

   public final String getResponseMessage() throws IOException {
      this.prepareRequest();
      if (this.requestStartTime == -1L) {
         this.requestStartTime = this.timer.elapsedMicros();
         this.metric.details.setResponseStartTime(this.requestStartTime);
      }

      try {
         String responseMessage = this.connection.getResponseMessage();
         // The response code is stored alongside the returned message.
         this.metric.setResponseCode(this.connection.getResponseCode());
         return responseMessage;
      } catch (IOException e) {
         HttpMetricUtils.logError(this.timer, this.metric, this.metric);
         throw e;
      }
   }

   @Override
   public final int hashCode() {
      return this.connection.hashCode();
   }

   public final void prepareRequest() {
      if (this.connectStartTime == -1L) {
         this.timer.start();
         this.connectStartTime = this.timer.startTime;
         this.metric.setRequestStartTime(this.connectStartTime);
      }

      // The doOutput test is only a fallback for a null method: POST when output is enabled, GET
      // otherwise.
      String method = this.connection.getRequestMethod();
      if (method != null) {
         this.metric.setMethod(method);
      } else if (this.connection.getDoOutput()) {
         this.metric.setMethod("POST");
      } else {
         this.metric.setMethod("GET");
      }

   }

   @Override
   public final String toString() {
      return this.connection.toString();
   }

   static {
      // Shared logger, used by getErrorStream.
      log = LogFactory.getInstance();
   }
}
