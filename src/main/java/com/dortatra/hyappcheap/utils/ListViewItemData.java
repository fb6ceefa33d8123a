/*
 * Pairs one list row's device grid entries with its divider text.
 */
package com.dortatra.hyappcheap.utils;

import java.util.ArrayList;
import java.util.List;

public class ListViewItemData {

    public List<DevGridInfo> devGridInfos = new ArrayList<DevGridInfo>();

    public String mText;    // 分割线内容

}
