/*
 * Expands one ARGB colour into per-LED bytes for an 18-LED strip written through LedCtl, and keeps
 * sLedOn true while a non-black colour shows. Timed colours post a delayed MSG_LED_CLOSE to a
 * static Handler whose callback switches the strip off; each new colour first cancels any pending
 * close. sayText hands text off as a broadcast.
 */
package com.dortatra.smartutils.ctrl;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;

import com.dortatra.smartutils.LogUtils;

public class CtrlUtils
{
	public static final String TAG = "CtrlUtils";
	
	public static final int MSG_LED_CLOSE = 2001;
	
	public static boolean sLedOn = false;
	
	public static LedCtl ledCtl = new LedCtl();
	
	private static Context sContext = null;
	
	public static void init(Context context){
		sContext = context;
	}
	
	private static Handler sHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
			case MSG_LED_CLOSE:
				LogUtils.d(TAG, "LED close handler");
				CtrlLedClose();
				break;
			}
		}
	};
	
	public static void CtrlLedRed(){	
		CtrlLedColorAll(0xffff0000);
		sLedOn = true;
	}
	
	public static void CtrlLedYellow(){
		CtrlLedColorAll(0xffffff00);
		sLedOn = true;
	}
	
	public static void CtrlLedGreen(){
		CtrlLedColorAll(0xff00ff00);
		sLedOn = true;
	}
	
	public static void CtrlLedBlue(){
		CtrlLedColorAll(0xff0000ff);
		sLedOn = true;
	}
	
	public static void CtrlLedClose()
	{
		if(sLedOn)
		{
			// Black is written only when a colour is believed lit, but sLedOn is cleared either
			// way.
			CtrlLedColorAll(0);
		}
		CtrlLedColorSniff(0, 0, 0, 0, 0, 0, 0);
		sLedOn = false;
	}
	
	// Opaque colour with the blue channel scaled down to 200/255
	public static int gammaAdj(int color)
	{
		int r = Color.red(color);
		int g = Color.green(color);
		int b = Color.blue(color);
		// Integer scaling: a full blue of 255 becomes 200, and 128 becomes 100.
		b = b*200/255;
		return Color.argb(255, r, g, b);
	}
	
	
	public static void CtrlLedColorSniff(int on,int r, int g,
			int b, int rate, int level, int mode) {}
	public static void CtrlLedColorSniff(int on)
	{
		CtrlLedColorSniff(on, 1, 300, 1000, 1000, 300, 1);
	}
	
	public static void CtrlLedColorAll(int color)
	{

		// Cancels any queued timed close so that an earlier CtrlLedColorAllForTime cannot blank
		// this new colour.
		sHandler.removeMessages(MSG_LED_CLOSE);
		int g = gammaAdj(color);
		// Eighteen LEDs at three bytes each, sent as one 54-byte write.
		byte[] rgb = new byte[18 * 3];
		byte r = (byte) (Color.red(g) & 0xff);
		byte b = (byte) (Color.green(g) & 0xff);
		byte c = (byte) (Color.blue(g) & 0xff);
		for (int i = 0; i < 18; i++)
		{
			rgb[i * 3] = r;
			rgb[i * 3 + 1] = b;
			rgb[i * 3 + 2] = c;
		}
		ledCtl.ledCtl(rgb);
		// gammaAdj forces alpha to 255, so the alpha byte is masked off before testing for black;
		// colour 0 becomes 0xff000000, masks to 0, and leaves sLedOn false.
		g &= 0x00ffffff;
		if (g == 0)
		{
			sLedOn = false;
		}
		else
		{
			sLedOn = true;
		}
	}
	
	
	public static void CtrlLedColorAllForTime(int color, int timeMS){
		CtrlLedColorAll(color);
		// Calling again before timeMS elapses restarts the timer, because CtrlLedColorAll removes
		// the queued close first.
		sHandler.sendEmptyMessageDelayed(MSG_LED_CLOSE, timeMS);
	}
	
	public static MediaPlayer sMediaPlayer = null;
	
	public static void sayText(Context appContext, String string){
		if(string!=null && !string.equals("")){
			Intent intent = new Intent("com.dortatra.voice.text2voice");
            intent.putExtra("text", string);
            appContext.sendBroadcast(intent);
		}
	}
}
