package au.com.melmeren.point.net.engine;

import au.com.melmeren.net.api.request.Request;

import java.io.Serializable;

/**
 * A request to the backend and its type: 1 config (GET), 2 rules, 3 check-in/out, 24 data log.
 * The type is also the id of the job that replays it once the network is back.
 */
class RuleRequestWrapper implements Serializable {

    private final Request request;
    private final int requestType;

    RuleRequestWrapper(Request request, int requestType) {
        this.request = request;
        this.requestType = requestType;
    }

    int getRequestType() {
        return requestType;
    }

    Request getRequest() {
        return request;
    }
}
