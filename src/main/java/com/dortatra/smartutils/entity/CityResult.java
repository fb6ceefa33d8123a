/*
 * Wraps a list of City items, for example as the result of a city lookup.
 */
package com.dortatra.smartutils.entity;

import java.util.List;

public class CityResult {
	
	private List<City> cityItems;

	public List<City> getCityItems() {
		return cityItems;
	}

	public void setCityItems(List<City> cityItems) {
		this.cityItems = cityItems;
	}
}
