/* Stand-in for Facebook's login SDK (com.facebook.login), not rebuilt here: a successful sign-in. */
package com.facebook.login;

public class LoginResult {
}
