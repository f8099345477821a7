/* Stand-in for Facebook's login SDK (com.facebook), not rebuilt here: a failed sign-in or request. */
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
