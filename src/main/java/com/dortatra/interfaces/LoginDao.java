/*
 * Login contract that reports its outcome through the given OnLoginResult, with isLogin as a state
 * check.
 */
package com.dortatra.interfaces;

public interface LoginDao {
    public abstract void Login(String userName, String nickName,
                               OnLoginResult onLoginResultListener);
    public abstract boolean isLogin();
}
