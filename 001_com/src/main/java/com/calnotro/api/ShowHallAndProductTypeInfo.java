/*
 * Pairs one hall's info with the relic groups shown in it, each a ShowProductAndTypeInfo; the
 * setters store references as given.
 */
package com.calnotro.api;

import java.util.List;

public class ShowHallAndProductTypeInfo {
   private ShowHallInfo hall;
   private List<ShowProductAndTypeInfo> relics;
public List<ShowProductAndTypeInfo> getRelics() {
	return relics;
}
public void setRelics(List<ShowProductAndTypeInfo> relics) {
	this.relics = relics;
}
public ShowHallInfo getHall() {
	return hall;
}
public void setHall(ShowHallInfo hall) {
	this.hall = hall;
}
   
}
