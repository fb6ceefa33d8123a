/*
 * Drives the member screen of the first box: each test adds the box with BoxesTest.addFirstBox,
 * reaches 成员管理 through openMembers and counts memberList rows with members(). The list starts at 0
 * even though the owner's account holds the box. One test adds a registered phone and deletes it
 * again. The other checks that an unregistered phone and the owner's own phone are refused by
 * toast and leave the list empty.
 */
package com.dortatra.hyappcheap;

import android.widget.ListView;

import com.dortatra.hyappcheap.activity.AuthorManageActivity;
import com.dortatra.hyappcheap.activity.MemberInfoActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Members of the first box: the list (the owner kept out), add a member by phone, remove one. */
public class MembersTest extends AppTest {
    /**
     * PHONE owns the box; MEMBER is registered on its own in the first test so that it can be
     * added.
     */
    private static final String PHONE = "13800000081";
    private static final String MEMBER = "13800000082";

    /** From the main screen: 我的 → account → 成员管理. */
    private void openMembers() {
        host.click("我的");
        host.click("tvEditAccount");
        host.click("成员管理");
        // The message is the screen description, so a failed navigation says where the app stopped
        // instead of failing later on a missing view.
        assertTrue(host.describe(), host.top() instanceof AuthorManageActivity);
    }

    private int members() {
        return ((ListView) host.find("memberList")).getAdapter().getCount();
    }

    private void addMember(String phone, String name) {
        host.click("addUser");
        host.type("editPhone", phone);
        host.type("editUserName", name);
        host.click("btnSave");
        // Saving either stays on MemberInfoActivity with a refusal toast or leaves it, so the wait
        // ends on whichever comes first within 5 s; callers then assert which one happened.
        host.waitUntil(() -> !(host.top() instanceof MemberInfoActivity) || ShadowToast.shownToastCount() > 0, 5000);
    }

    @Test
    public void aMemberIsAddedByPhoneAndRemoved() throws Exception {
        BoxesTest.addFirstBox(host, PHONE);
        // Only a registered phone can be added; the unregistered case is the second test.
        registered(MEMBER);
        openMembers();
        assertEquals(0, members());

        addMember(MEMBER, "小明");
        assertTrue(host.describe(), host.top() instanceof AuthorManageActivity);
        assertEquals(1, members());
        String list = host.describe();
        assertTrue(list, list.contains(MEMBER) && list.contains("小明") && !list.contains(PHONE));

        host.pick("memberList", 0);
        // The edit screen is accepted either by its 修改成员 text or by its activity class.
        assertTrue(host.describe().contains("修改成员") || host.top() instanceof MemberInfoActivity);
        host.click("btnDeleteUser");
        host.waitUntil(() -> host.top() instanceof AuthorManageActivity, 3000);
        assertEquals(0, members());
    }

    @Test
    public void anUnregisteredPhoneOrOneselfIsNotAdded() throws Exception {
        BoxesTest.addFirstBox(host, PHONE);
        openMembers();

        // This phone is never registered, so the app refuses it and stays on MemberInfoActivity.
        addMember("13800000083", "小红");
        assertTrue(host.top() instanceof MemberInfoActivity);
        assertEquals("该手机号未注册", ShadowToast.getTextOfLatestToast());

        // Going back leaves the info screen, so addMember's addUser click finds the member list
        // again.
        host.back();
        addMember(PHONE, "我");
        assertEquals("不能添加自己", ShadowToast.getTextOfLatestToast());
        assertTrue(host.top() instanceof AuthorManageActivity);
        assertEquals(0, members());
    }
}
