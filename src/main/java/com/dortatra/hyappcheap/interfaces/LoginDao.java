/*
 * Login contract: Login reports its outcome to the listener, and isLogin reports whether a user is
 * logged in.
 */
package com.dortatra.hyappcheap.interfaces;

public interface LoginDao {
    public void Login(String username, String password,OnLoginResult listener);
    public boolean isLogin();

}
