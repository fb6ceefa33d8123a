/*
 * Serializable scene-device settings record, mapped by xUtils to table CustomSceneDevice, that
 * holds the target device's ids and the values to apply: temperature, wind, mode, switch,
 * brightness and two run states. Most of these are nullable Integers, so an unset value can be
 * told apart from 0. name, type and macAddr carry no @Column annotation, so they are kept only in
 * memory and in Java serialization, not in the table. isOpened and setOpen view the sw value as a
 * boolean.
 */
package com.dortatra.entity;

import com.dortatra.smartutils.dao.EntityBase;

import java.io.Serializable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "CustomSceneDevice")
public class CustomSceneDevice extends EntityBase implements Serializable {
	/**
	 * A fixed version id keeps serialized instances readable as long as the class layout stays
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;

	public CustomSceneDevice() {

	}

	/**
	 * Sets every field at once. The parameter order (name, type, userId, boxId, sceneId, ...)
	 * differs from the field declaration order, so callers must match it by position. Several
	 * adjacent parameters share the type String or Integer, so a swap among them still compiles.
	 */
	public CustomSceneDevice(String name, int type, Integer userId, String boxId, String sceneId,
							 String devId, String devBoxId, Integer temperature, Integer wind, Integer mode, Integer sw,
							 Integer brightness, Integer runstate, Integer runstate2, String macAddr) {
		this.name = name;
		this.userId = userId;
		this.boxId = boxId;
		this.type = type;
		this.sceneId = sceneId;
		this.devId = devId;
		this.devBoxId = devBoxId;
		this.temperature = temperature;
		this.wind = wind;
		this.mode = mode;
		this.sw = sw;
		this.brightness = brightness;
		this.runstate = runstate;
		this.runstate2 = runstate2;
		this.macAddr = macAddr;
	}

	/**
	 * Has no column mapping. Only the constructor and the setter give it a value.
	 */
	private String name;

	@Column(name = "userId")
	private Integer userId;

	@Column(name = "boxId")
	private String boxId;

	private int type;

	@Column(name = "sceneId")
	private String sceneId;

	@Column(name = "devId")
	private String devId;

	@Column(name = "devBoxId")
	private String devBoxId;

	@Column(name = "temperature")
	private Integer temperature;

	@Column(name = "wind")
	private Integer wind;

	@Column(name = "mode")
	private Integer mode;

	@Column(name = "sw")
	private Integer sw;

	@Column(name = "brightness")
	private Integer brightness;

	@Column(name = "runstate")
	private Integer runstate;

	@Column(name = "runstate2")
	private Integer runstate2;

	private String macAddr;

	public boolean isOpened() {
		// sw is unboxed for the comparison, so it must be non-null when this is called. Any value
		// other than 1, for example 0 or 2, reads as closed.
		return sw == 1;
	}

	public void setOpen(boolean open) {
		// Writes the 1/0 pair that isOpened expects, replacing whatever sw held before.
		this.sw = open ? 1 : 0;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public Integer getUserId() {
		return userId;
	}

	public void setUserId(Integer userId) {
		this.userId = userId;
	}

	public String getBoxId() {
		return boxId;
	}

	public void setBoxId(String boxId) {
		this.boxId = boxId;
	}

	public String getSceneId() {
		return sceneId;
	}

	public void setSceneId(String sceneId) {
		this.sceneId = sceneId;
	}

	public String getDevId() {
		return devId;
	}

	public void setDevId(String devId) {
		this.devId = devId;
	}

	public String getDevBoxId() {
		return devBoxId;
	}

	public void setDevBoxId(String devBoxId) {
		this.devBoxId = devBoxId;
	}

	public Integer getTemperature() {
		return temperature;
	}

	public void setTemperature(Integer temperature) {
		this.temperature = temperature;
	}

	public Integer getWind() {
		return wind;
	}

	public void setWind(Integer wind) {
		this.wind = wind;
	}

	public Integer getMode() {
		return mode;
	}

	public void setMode(Integer mode) {
		this.mode = mode;
	}

	public Integer getSw() {
		return sw;
	}

	public void setSw(Integer sw) {
		this.sw = sw;
	}

	public Integer getBrightness() {
		return brightness;
	}

	public void setBrightness(Integer brightness) {
		this.brightness = brightness;
	}

	public Integer getRunstate() {
		return runstate;
	}

	public void setRunstate(Integer runstate) {
		this.runstate = runstate;
	}

	public Integer getRunstate2() {
		return runstate2;
	}

	public void setRunstate2(Integer runstate2) {
		this.runstate2 = runstate2;
	}

	public String getMacAddr() {
		return macAddr;
	}

	public void setMacAddr(String macAddr) {
		this.macAddr = macAddr;
	}
}
