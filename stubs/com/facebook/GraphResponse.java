/* Stand-in for Facebook's Graph API (com.facebook), which can't be reached here: a request's answer. */
package com.facebook;

public class GraphResponse {

    private final FacebookException error;

    GraphResponse(FacebookException error) {
        this.error = error;
    }

    public FacebookException getError() {
        return error;
    }
}
