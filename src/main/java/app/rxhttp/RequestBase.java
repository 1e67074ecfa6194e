/*
 * Empty abstract base through which every builder implements RangeRequest.
 */
package app.rxhttp;

import app.download.RangeRequest;

public abstract class RequestBase implements RangeRequest {
}
