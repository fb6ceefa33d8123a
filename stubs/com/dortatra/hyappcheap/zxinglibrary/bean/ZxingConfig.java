/*
 * Stand-in for the QR scanner's settings (zxinglibrary bean.ZxingConfig); the scanner needs a
 * camera, a device, so CaptureActivity here is a typing screen. Own code, written from its callers
 * BoxListFragment and HouseNullFragment, which pass it as the extra "zxingConfig".
 */
package com.dortatra.hyappcheap.zxinglibrary.bean;

import java.io.Serializable;

public class ZxingConfig implements Serializable {
    private boolean fullScreenScan;

    public ZxingConfig() {
    }

    public void setFullScreenScan(boolean fullScreenScan) {
        this.fullScreenScan = fullScreenScan;
    }
}
