/*
 * Stand-in for the cloud SDK's entry point com.accloud.cloudservice.AC (not on Maven Central).
 * It needs no init: each manager is created on first use. There is no device cloud here; see each
 * manager for what it does instead.
 */
package com.accloud.cloudservice;

import com.accloud.service.ACAccountMgr;
import com.accloud.service.ACBindMgr;
import com.accloud.service.ACDeviceDataMgr;

public class AC {
    private static final ACBindMgr BIND_MGR = new ACBindMgr();
    private static final ACAccountMgr ACCOUNT_MGR = new ACAccountMgr();
    private static final ACDeviceDataMgr DEVICE_DATA_MGR = new ACDeviceDataMgr();

    public static ACBindMgr bindMgr() {
        return BIND_MGR;
    }

    public static ACAccountMgr accountMgr() {
        return ACCOUNT_MGR;
    }

    public static ACDeviceDataMgr deviceDataMgr() {
        return DEVICE_DATA_MGR;
    }
}
