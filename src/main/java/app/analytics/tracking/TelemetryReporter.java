/*
 * Declares a contract for reporting an OkHttp call's request, response, duration and any
 * exception, each tagged with a performance event name.
 */
package app.analytics.tracking;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;

public interface TelemetryReporter {
  void sendRequest(String perfEventName, Request request) throws IOException;

  void sendResponse(String perfEventName, Response response) throws IOException;

  /**
   * Takes the duration in milliseconds and, unlike the request and response methods, declares no
   * IOException.
   */
  void sendDuration(String perfEventName, long durationMs);

  void sendException(String perfEventName, Exception e);
}
