/*
 * Bridges Facebook login to native game code. init registers a login callback on the shared
 * callbackManager, which AppActivity feeds from onActivityResult. CPPFunc_SignIn starts
 * interactive login on the UI thread, and CPPFunc_SilentSignIn reuses a stored access token when
 * it has one. Both success paths request the user's profile and end in handleGraphResponse. Each
 * outcome reaches native code through nativeLoginComplete, nativeLogInFailure or
 * nativeLogoutComplete, posted to the GL thread.
 */
package com.torvatia.dressup.fashion.game;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Arrays;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONException;
import org.json.JSONObject;

public class FacebookManager {

    /**
     * Shared with AppActivity.onActivityResult, which must forward results here for the login
     * callback registered in init to fire.
     */
    public static CallbackManager callbackManager = CallbackManager.Factory.create();
    private static final String TAG = "FacebookManager";

    public FacebookManager() {

    }

    public static void init(final AppActivity activity) {
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                Log.d(TAG, "Login Callback " + loginResult.toString());

                // After login, fetches the profile fields named below with the new current token;
                // the reply is handled asynchronously in handleGraphResponse.
                GraphRequest request = GraphRequest.newMeRequest(
                        AccessToken.getCurrentAccessToken(),
                        new GraphRequest.GraphJSONObjectCallback() {
                            @Override
                            public void onCompleted(JSONObject object, GraphResponse response) {
                                handleGraphResponse(object, response);
                            }
                        });

                Bundle parameters = new Bundle();
                parameters.putString("fields", "id,first_name,last_name,email");
                request.setParameters(parameters);
                request.executeAsync();

            }

            @Override
            public void onCancel() {
                Log.d(TAG, "Facebook login Canceled");
                Cocos2dxHelper.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        // Cancellation is reported as a completion with empty name, id and token
                        // and isCancelled set to true, not as a failure.
                        nativeLoginComplete("", "", "", true);
                    }
                });
            }

            @Override
            public void onError(final FacebookException exception) {
                Log.d(TAG, "Facebook Login Failed" + exception.toString());
                Cocos2dxHelper.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        // The exception's hash code is the only detail passed to native code, so
                        // it serves only as an opaque error id.
                        nativeLogInFailure(exception.hashCode());
                    }
                });
            }
        });

        Log.d(TAG, "Facebook init done");
    }

    public static void CPPFunc_SignIn() {
        Activity activity = Cocos2dxHelper.getActivity();
        // With no activity the call returns at once and native code gets no callback.
        if(activity != null) {
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    try {
                        // Looked up again on the UI thread because the activity may be gone by the
                        // time the runnable runs; a failure here is reported to native code as a
                        // login failure.
                        Activity activity = Cocos2dxHelper.getActivity();
                        if(activity == null) throw new Exception("AppActivity is null");
                        LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile", "email"));
                    } catch (final Exception e) {
                        Log.d(TAG, e.getMessage());
                        Cocos2dxHelper.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                nativeLogInFailure(e.hashCode());
                            }
                        });
                    }
                }
            });
        }
    }


    public static void CPPFunc_SignOut() {
        Log.d(TAG, "On disconnect from facebook");
        // logOut runs only when online with a current token, but both branches report logout
        // complete, so native code sees the sign-out finish either way.
        if(PlatformManager.IsConnected() && AccessToken.getCurrentAccessToken() != null) {
            LoginManager.getInstance().logOut();
            Cocos2dxHelper.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    nativeLogoutComplete();
                }
            });
        } else {
            Log.d(TAG, "There is no internet!");
            Cocos2dxHelper.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    nativeLogoutComplete();
                }
            });
        }

    }



    /**
     * Fetches the profile without UI when a non-empty stored token exists; with no token, or an
     * empty one, it falls back to interactive sign-in through CPPFunc_SignIn.
     */
    private static void CPPFunc_SilentSignIn(){
        Log.d(AppActivity.TAG, "Performing Silent sign-in");
        AccessToken currentAccessToken = AccessToken.getCurrentAccessToken();
        if(currentAccessToken != null){
            String token = currentAccessToken.getToken();
            if(token != null && !token.isEmpty()){
                GraphRequest request = GraphRequest.newMeRequest(
                        currentAccessToken,
                        new GraphRequest.GraphJSONObjectCallback() {
                            @Override
                            public void onCompleted(JSONObject object, GraphResponse response) {
                                handleGraphResponse(object, response);
                            }
                        });

                Bundle parameters = new Bundle();
                parameters.putString("fields", "id,first_name,last_name,email");
                request.setParameters(parameters);
                request.executeAsync();
                return;
            }
        }
        CPPFunc_SignIn();
    }

    public static void handleGraphResponse(final JSONObject object, GraphResponse response){
        final AccessToken accessToken = AccessToken.getCurrentAccessToken();
        // Failure code 1 covers both a failed profile request and a token cleared in the meantime.
        if(object == null || accessToken == null) {
            Log.d(TAG, "Facebook Login failed");
            Cocos2dxHelper.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    nativeLogInFailure(1);
                }
            });
        }else{
            Log.d(TAG, "Facebook login successful");
            Cocos2dxHelper.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Runs on the GL thread; a reply missing first_name or id throws
                        // JSONException and is reported as a failure instead.
                        nativeLoginComplete(object.getString("first_name"), object.getString("id"), accessToken.getToken(), false);
                    } catch (final JSONException e) {
                        nativeLogInFailure(e.hashCode());
                    }
                }
            });
        }
    }


    private static native void nativeLoginComplete(String name, String facebookId, String accessToken, boolean isCancelled);

    private static native void nativeLogInFailure(int id);

    private static native void nativeLogoutComplete();

}
