/*
 * Runnable that, until stop is called, sends the box_info string as one UDP datagram to the
 * configured host and port every five seconds. It opens and closes a fresh socket for each send.
 * setBoxInfo must be called before the thread starts; otherwise getBytes throws, the exception is
 * printed, and the loop tries again on the next round.
 */
package com.dortatra.http;

import com.dortatra.smartutils.HyLogger;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

public class UdpClient implements Runnable {

    public static final String TAG = "UdpClient";

    /**
     * Volatile so a stop from another thread is seen by the loop; it takes effect only after the
     * current sleep and send have finished.
     */
    private volatile boolean stop_thread=false;

    private String udp_serverip;
    private int udp_serverport;
    private String box_info; //phone sent this to box

    private byte[] buf;

    public UdpClient() {

    }

    public UdpClient(String udp_serverip,int udp_serverport){
        this.udp_serverip=udp_serverip;
        this.udp_serverport=udp_serverport;

    }

    public void setBoxInfo(String box){
        box_info=box;
    }

    public String get_box_info(){
        return box_info;
    }


    public void stop() {
        stop_thread=true;
    }

    @Override
    public void run() {
        DatagramSocket ds =null;
        HyLogger.d(TAG, "thread enter.");
        while(!stop_thread) {
            try {

                try {
                    Thread.sleep(5000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                InetAddress serverAddr = InetAddress.getByName(udp_serverip);
                ds = new DatagramSocket() ;
                // Encoded with the platform default charset.
                buf=box_info.getBytes();
                DatagramPacket dp = new DatagramPacket(buf, buf.length,serverAddr,udp_serverport);
                ds.send(dp);

            } catch (Exception e) {
                e.printStackTrace();
            }finally{
                // Each round closes its own socket, so a failed send does not leak one into the
                // next round.
                if(ds!=null&&!ds.isClosed())
                    ds.close();
            }
        }
        // Reset so the same instance can be run again after stopping.
        stop_thread=false;
        HyLogger.d(TAG, "thread exit.");
    }
}
