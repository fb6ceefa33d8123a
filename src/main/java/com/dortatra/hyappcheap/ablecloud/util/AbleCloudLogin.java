/*
 * Carries out LoginDao on the account manager returned by AC.accountMgr(), which is fetched once
 * in the constructor. isLogin asks that manager directly. Login sends phone and password
 * asynchronously, stores the returned user id in preferences under "userId" on success, and then
 * reports to the callback.
 */
package com.dortatra.hyappcheap.ablecloud.util;

import com.accloud.cloudservice.AC;
import com.accloud.cloudservice.PayloadCallback;
import com.accloud.service.ACAccountMgr;
import com.accloud.service.ACException;
import com.accloud.service.ACUserInfo;
import com.accloud.utils.PreferencesUtils;
import com.dortatra.entity.UserInfo;
import com.dortatra.hyappcheap.SysApplication;
import com.dortatra.hyappcheap.interfaces.LoginDao;
import com.dortatra.hyappcheap.interfaces.OnLoginResult;

public class AbleCloudLogin implements LoginDao
{
    private ACAccountMgr accountMgr;

    public AbleCloudLogin()
    {
        this.accountMgr = AC.accountMgr();
    }

    @Override
    public boolean isLogin()
    {
        return this.accountMgr.isLogin();
    }

    @Override
    public void Login(String strTel, String strPassword,final OnLoginResult onLoginResult)
    {
        // With no callback to report to, the login request is not sent at all.
        if(onLoginResult==null)
        {
            return;
        }
        this.accountMgr.login(strTel, strPassword, new PayloadCallback<ACUserInfo>()
        {
            public void error(ACException e) 
            {
                onLoginResult.onFailure(e.getMessage());
            }

            public void success(ACUserInfo output) 
            {
                // The long user id is cast to int before saving, so ids beyond int range wrap
                // around.
                PreferencesUtils.putInt(SysApplication.getInstance().getApplicationContext(), "userId",(int) output.getUserId());
                // onSuccess receives a freshly constructed UserInfo; none of the returned account
                // fields are copied into it.
                UserInfo user = new UserInfo();
                onLoginResult.onSuccess(user);
            }
        });
    }

}
