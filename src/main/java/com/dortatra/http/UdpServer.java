/*
 * Listens on a UDP port for box announcements, turns each datagram into a SiblingBox, and keeps a
 * list of known boxes keyed by boxId. After each accepted box it hands that list to the
 * LocalNetService given through setManager, so setManager must be called before the first accepted
 * datagram. The own box id and the list are static, so every instance shares them. stop closes the
 * socket to break a blocked receive, and run then releases the port.
 */
package com.dortatra.http;

import android.content.Context;

import com.dortatra.common.LocalNetService;
import com.dortatra.common.SiblingBox;
import com.dortatra.smartutils.HyLogger;
import com.dortatra.util.CommonUtils;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.util.ArrayList;

public class UdpServer implements Runnable {

    public static final String TAG = "UdpServer";
    /**
     * Generated once when the class loads; announcements carrying this same id are ignored, so the
     * device never lists itself.
     */
    private static String sBoxId;   //this box Id
    private static ArrayList<SiblingBox> sBoxList=new ArrayList<>();

    private volatile boolean stop_thread=false;
    /**
     * Published so stop, called from another thread, can close the socket that run is blocked on.
     */
    private volatile DatagramSocket mSocket=null;
    private int udp_serverport;
    public Context mContext=null;

    public LocalNetService localNetService=null;

    static {
        sBoxId= CommonUtils.getUUID();
    }

    public UdpServer(int udp_serverport){
        this.udp_serverport=udp_serverport;
    }

    public void set_udp_serverport(int udp_port){
        udp_serverport=udp_port;
    }

    public int get_udp_serverport(){
        return udp_serverport;
    }


    public void setManager(LocalNetService localNetService) {
        this.localNetService=localNetService;
    }

    /**
     * Setting the flag alone would not end a thread waiting in receive; closing the socket makes
     * receive throw, and the loop then sees the flag.
     */
    public void stop() {
        stop_thread=true;
        DatagramSocket s = mSocket;
        if (s != null) {
            s.close();
        }
    }

    public ArrayList<SiblingBox> getBoxList(){
        return sBoxList;
    }

    @Override
    public void run() {
        HyLogger.d(TAG, "thread enter.");
        // Clears any earlier stop request, so run always starts listening.
        stop_thread=false;
        DatagramSocket ds = null;
        while(!stop_thread) {
            try {
                // The socket is created again whenever it is missing or closed; the flag check
                // right after covers a stop that arrived before mSocket was set.
                if (ds == null || ds.isClosed()) {
                    ds = new DatagramSocket(udp_serverport);
                    mSocket = ds;
                    if (stop_thread) {
                        continue;
                    }
                }
                // Datagrams longer than 256 bytes are cut to 256, and only dp.getLength() bytes
                // are decoded.
                byte[] buf=new byte[256];
                DatagramPacket dp = new DatagramPacket(buf, buf.length);
                ds.receive(dp);
                String data = new String(buf, 0, dp.getLength());
                HyLogger.e("udpserver","==data:"+data);

                SiblingBox box=SiblingBox.toBox(data);
                inComeBox(box);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // release the port when the thread exits
        if (ds != null && !ds.isClosed()) {
            ds.close();
        }
        mSocket = null;
        stop_thread=false;
        HyLogger.d(TAG, "thread exit.");
    }


    //box management
    private void inComeBox(SiblingBox box) {
        HyLogger.e("inComeBox","==inComeBox====size:"+sBoxList.size());
        // A box is accepted only if it has a different id from this device, a non-empty ip and
        // model "SM11A101"; every other box is dropped without notice.
        if(sBoxId==null||box==null){
            return;
        }
        HyLogger.e("inComeBox","==inComeBox22===="+"boxId:"+box.boxId+"===PhoneId."+sBoxId);
        if(!sBoxId.equals(box.boxId)){
            HyLogger.e("inComeBox","==inComeBox33====");
            if(box.ipAddr!=null&&!"".equals(box.ipAddr)){
                HyLogger.e("inComeBox","==inComeBox44====");
                if ("SM11A101".equals(box.model)) {
                    HyLogger.e("inComeBox","==inComeBox55====");
                    refreshBox(box);
                    dumpBoxes();

                    //把box传给localNetService，具体业务在localNetService里面
                    HyLogger.e("inComeBox","==inComeBox66====");
                    // Passes the shared static list object after every accepted announcement,
                    // including repeats from a box already known.
                    localNetService.setBoxList(sBoxList);

                }
            }
        }
    }




    //存储最新的box列表：添加新增的box，已有的box替换为新的并标记为在线，结果存放在sBoxList里
    private int refreshBox(SiblingBox newBox) {
        // Entries without a boxId are never stored, so later lookups can call equals on boxId
        // without a null check.
        if (newBox == null || newBox.boxId == null) {
            return sBoxList.size();
        }

        // Example: with list [A, B], a new B replaces index 1 with connected set true and the size
        // stays 2; a new C is appended with its own connected value and the size becomes 3.
        for (int i = 0; i < sBoxList.size(); i++) {
            SiblingBox box = sBoxList.get(i);
            if (newBox.boxId.equals(box.boxId)) {
                newBox.connected=true;
                sBoxList.set(i, newBox);
                return sBoxList.size();
            }
        }
        sBoxList.add(newBox);
        return sBoxList.size();
    }


        /**
         * Returns the ip of the first entry whose id matches and whose ip is not null, or null if
         * there is none; the parameter hides the static field of the same name.
         */
        public String findIpByBoxId(String sBoxId){
            if(sBoxId==null){
                return null;
            }
            for (SiblingBox b:sBoxList){
                HyLogger.d("app","====ip:"+b.ipAddr+"======b.boxId:"+b.boxId+"=boxId:"+sBoxId);
                if(b.ipAddr!=null&& b.boxId.equals(sBoxId)){
                    return b.ipAddr;
                }
            }
            return null;
        }


    //把已查找到的box列表输出到日志
    public void dumpBoxes() {
        HyLogger.d(TAG, "********************dump**********************");
        for (SiblingBox b : sBoxList) {
            HyLogger.d(TAG, "dump:" + String.format("ip=%s  boxId=%s  %s", b.ipAddr, b.boxId, b.connected ? "online" : "offline"));
        }
    }
}
