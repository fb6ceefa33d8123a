/*
 * Keeps one city's weather report as a row of the xUtils table WeatherInfo, with each field bound
 * to its column by the @Column name. Every value, numeric ones included, is held as a String, so
 * units and formats pass through unparsed. The accessors only copy values in and out.
 */
package com.dortatra.smartutils.entity;

import com.dortatra.smartutils.dao.EntityBase;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * The weather of a city.
 */
@Table(name = "WeatherInfo")
public class WeatherInfo extends EntityBase {
    @Column(name = "cityCode")
    private String cityCode;
    @Column(name = "cityName")
    private String cityName;
    @Column(name = "cityPinYin")
    private String cityPinYin;
    @Column(name = "humidity")
    private String humidity;
    @Column(name = "precipitation")
    private String precipitation;
    @Column(name = "pressure")
    private String pressure;
    /**
     * Text, so callers must parse it before comparing: as strings, "25" sorts before "9".
     */
    @Column(name = "temperature")
    private String temperature;
    @Column(name = "wind")
    private String wind;
    /**
     * Kept apart from wind and also held as text, so a level such as "3" is not read as a number
     * here.
     */
    @Column(name = "windLevel")
    private String windLevel;
    @Column(name = "weather")
    private String weather;
    @Column(name = "weatherCode")
    private String weatherCode;

    /**
     * Lets xUtils create an empty instance before filling it from a queried row.
     */
    public WeatherInfo() {
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCityPinYin() {
        return cityPinYin;
    }

    public void setCityPinYin(String cityPinYin) {
        this.cityPinYin = cityPinYin;
    }

    public String getHumidity() {
        return humidity;
    }

    public void setHumidity(String humidity) {
        this.humidity = humidity;
    }

    public String getPrecipitation() {
        return precipitation;
    }

    public void setPrecipitation(String precipitation) {
        this.precipitation = precipitation;
    }

    public String getPressure() {
        return pressure;
    }

    public void setPressure(String pressure) {
        this.pressure = pressure;
    }

    public String getTemperature() {
        return temperature;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public String getWind() {
        return wind;
    }

    public void setWind(String wind) {
        this.wind = wind;
    }

    public String getWindLevel() {
        return windLevel;
    }

    public void setWindLevel(String windLevel) {
        this.windLevel = windLevel;
    }

    public String getWeather() {
        return weather;
    }

    public void setWeather(String weather) {
        this.weather = weather;
    }

    public String getWeatherCode() {
        return weatherCode;
    }

    public void setWeatherCode(String weatherCode) {
        this.weatherCode = weatherCode;
    }
}
