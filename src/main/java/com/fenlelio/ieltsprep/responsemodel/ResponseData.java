/*
 * Jackson-bound holder for the list of ArenaListItem found under the JSON key arenaList, with a
 * toString that prints that list for logging.
 */
package com.fenlelio.ieltsprep.responsemodel;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class ResponseData{

	@JsonProperty("arenaList")
	private List<ArenaListItem> arenaList;

	public List<ArenaListItem> getArenaList(){
		return arenaList;
	}

	public void setArenaList(List<ArenaListItem> arenaList){
		this.arenaList = arenaList;
	}

	@Override
 	public String toString(){
		return 
			"ResponseData{" + 
			"arenaList = '" + arenaList + '\'' + 
			"}";
		}
}
