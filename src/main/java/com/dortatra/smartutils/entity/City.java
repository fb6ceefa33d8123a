/*
 * Holds one row of the City table: the name and pinyin of a city plus its last weather values. All
 * columns are read and written through plain accessors, with no checks.
 */
package com.dortatra.smartutils.entity;

import com.dortatra.smartutils.dao.EntityBase;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * A city of the weather city list, with its last weather.
 */
@Table(name = "City")
public class City extends EntityBase {
    @Column(name = "name")
    private String name;
    @Column(name = "pinyin")
    private String pinyin;
    /**
     * Stored as a bare int. Nothing in this class checks it or maps it to an image.
     */
    @Column(name = "weatherImageId")
    private int weatherImageId;
    /**
     * An int column, so it holds whole numbers only. A new City reads 0 until set, which looks the
     * same as a stored 0.
     */
    @Column(name = "temperature")
    private int temperature;
    /**
     * Text, kept apart from weatherImageId, so the two can be set independently.
     */
    @Column(name = "weatherName")
    private String weatherName;

    public City() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public int getWeatherImageId() {
        return weatherImageId;
    }

    public void setWeatherImageId(int weatherImageId) {
        this.weatherImageId = weatherImageId;
    }

    public int getTemperature() {
        return temperature;
    }

    public void setTemperature(int temperature) {
        this.temperature = temperature;
    }

    public String getWeatherName() {
        return weatherName;
    }

    public void setWeatherName(String weatherName) {
        this.weatherName = weatherName;
    }
}
