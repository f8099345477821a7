/* Stand-in for Facebook's login SDK (com.facebook), not rebuilt here: a sign-in's outcome. */
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
