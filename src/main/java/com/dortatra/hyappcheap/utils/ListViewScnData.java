/*
 * Pairs one list row's scene grid entries with its divider text.
 */
package com.dortatra.hyappcheap.utils;

import java.util.ArrayList;
import java.util.List;

public class ListViewScnData {

    public List<GridInfo> scnGridInfos = new ArrayList<GridInfo>();

    public String mText;    // 分割线内容

}
