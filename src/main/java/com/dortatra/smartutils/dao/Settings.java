/*
 * Stores a single safety on/off switch as a key/value row in the device database: setSaftyStatus
 * writes it as "1" or "0" under SETTINGS_KEY_SAFETY, and getSaftyStatus reads that row back as a
 * boolean.
 */
package com.dortatra.smartutils.dao;

import com.dortatra.smartutils.DatabaseUtils;

import org.xutils.DbManager;
import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;
import org.xutils.ex.DbException;

/**
 * 设置修改表
 * 
 */
@Table(name = "Settings")
public class Settings extends EntityBase{

    public static final String SETTINGS_KEY_SAFETY = "settings_safety_enable"; // 安防开关

	/**
	 * Each row pairs a key name with a string value, and lookups take only the first row that
	 * matches key_name.
	 */
	@Column(name = "key_name")
	private String key_name;
	@Column(name = "key_value")
	private String key_value;

	public Settings() {
	}

	public Settings(String key_name, String key_value) {
		this.key_name = key_name;
		this.key_value = key_value;
	}

	/**
	 * explain：设置安防开关
	 * @param bSettingSecurity true:打开安防开关   false:关闭
	 */
	public static void setSaftyStatus(boolean bSettingSecurity) {
		DbManager devUtil = DatabaseUtils.DeviceDbUtils();

		String value;
		if (bSettingSecurity) {
			value = "1";
		} else {
			value = "0";
		}

		try {
			// If a row exists it is reused, so saveOrUpdate changes it in place. Otherwise a new
			// row is built for the key. A DbException is only printed, so the caller is never told
			// that the write failed.
			Settings Settings = devUtil.selector(Settings.class).where("key_name", "=", SETTINGS_KEY_SAFETY).findFirst();
			if (Settings == null) {
				Settings = new Settings(SETTINGS_KEY_SAFETY, value);
			} else {
				Settings.key_value = value;
			}
			devUtil.saveOrUpdate(Settings);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * explain：获取安防开关状码
	 * 
	 * @return 安防开关状态码  1-打开   0-关闭
	 */
	public static boolean getSaftyStatus() {
		DbManager devUtil = DatabaseUtils.DeviceDbUtils();
		String value = null;
		try {
			Settings Settings = devUtil.selector(Settings.class).where("key_name", "=", SETTINGS_KEY_SAFETY).findFirst();
			if (Settings != null) {
				value = Settings.key_value;
			}
		} catch (DbException e) {
			e.printStackTrace();
		}

		// Only the exact string "1" counts as on. A missing row, a read error or any other stored
		// value gives false.
		return "1".equals(value);
	}
}
