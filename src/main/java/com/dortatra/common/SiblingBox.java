/*
 * Describes one box on the local network and converts it to and from the "WIT#key:value#…" text
 * carried in UDP announcements; boxes are told apart by boxId alone.
 */
package com.dortatra.common;

import com.dortatra.smartutils.HyLogger;

public class SiblingBox { 
	
	public static final String TAG = "SiblingBox";
	
	public String ipAddr;
	public String macAddr;
	public String boxId;
	public String model;
	public String houseId;
	public String regionId;
	
	public long lastTimeStamp;
	public boolean connected;
	
	public String toString(){
		return String.format("WIT#ip:%s#mac:%s#sn:%s#pm:%s#house:%s#regionId:%s", ipAddr, macAddr, boxId, model, houseId, regionId);
	}
	
	public String buildInfo(){
		return toString();
	}
	
	public void parse(String udpData){

		if(udpData == null){
			return;
		}

		if(!udpData.startsWith("WIT#"))
			return;
		String[] arr = udpData.split("#");

		if(arr.length != 7) return;
		if(arr[1] != null)
			ipAddr = arr[1].substring(3);
		if(arr[2] != null)
			macAddr = arr[2].substring(4);
		if(arr[3] != null)
			boxId = arr[3].substring(3);
		if(arr[4] != null)
			model = arr[4].substring(3);
		if(arr[5] != null)
			houseId = arr[5].substring(6);
		if(arr[6] != null)
			regionId = arr[6].substring(9);

		HyLogger.e(TAG,String.format("WIT2222#ip:%s#mac:%s#sn:%s#pm:%s#house:%s#regionId:%s", ipAddr, macAddr, boxId, model, houseId, regionId));


	}
	
	/**
	 * Returns null when parse rejected the text, because boxId then stays unset.
	 */
	public static SiblingBox toBox(String udpData){
		SiblingBox box = new SiblingBox();
		box.parse(udpData);
		if(box.boxId != null)
			return box;
		else
			return null;
	}

	/**
	 * Two boxes with null ids never match, even each other.
	 */
	public boolean isSameBox(SiblingBox box) {
		if(box.boxId == null || boxId == null)
			return false;
		
		if(box.boxId.equals(boxId)){
			return true;
		}
		return false;
	}


}
