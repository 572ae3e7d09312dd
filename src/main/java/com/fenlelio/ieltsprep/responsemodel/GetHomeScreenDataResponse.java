/*
 * Groups two lists of tiles, one for the home screen and one for the side menu, that
 * GetHomeScreenResponse carries as its payload.
 */
package com.fenlelio.ieltsprep.responsemodel;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class GetHomeScreenDataResponse {

	/**
	 * Neither list has an initializer, so either one stays null when its key is missing from the
	 * JSON.
	 */
	@JsonProperty("homeScreenData")
	private List<TilesData> homeScreenData;

	@JsonProperty("sideMenuData")
	private List<TilesData> sideMenuData;

	public List<TilesData> getHomeScreenData() {
		return homeScreenData;
	}

	public List<TilesData> getSideMenuData() {
		return sideMenuData;
	}

	public void setHomeScreenData(List<TilesData> homeScreenData) {
		this.homeScreenData = homeScreenData;
	}

	public void setSideMenuData(List<TilesData> sideMenuData) {
		this.sideMenuData = sideMenuData;
	}

}
