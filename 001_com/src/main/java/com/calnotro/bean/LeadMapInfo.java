/*
 * Describes one floor of a navigation map: its name, floor number, map path and the point data
 * used for routing. The point positions, link values and point names are read and written by one
 * shared position index in the ById methods. Those methods index straight into the arrays, so a
 * position out of range throws ArrayIndexOutOfBoundsException, and arrays left unset by the no-arg
 * constructor throw NullPointerException.
 */
package com.calnotro.bean;

import android.graphics.Point;

/**
 * 记录导航地图各个属性
 */
public class LeadMapInfo {
   public String layerName; //所属名字
   public int layer;   //所属第几层
   public String mapPath;
   public Point[] points;
   /**
    * Holds one int per point position, read and written through getPointLinkById and
    * setPointLinkById.
    */
   public int[] link;//点的连接结构
   public String[] pointName; //点的中文名
   public LeadMapInfo(){
	   
   }
   
   /**
    * Arrays are stored by reference, so setPointById and setPointLinkById also change the caller's
    * arrays.
    */
   public LeadMapInfo(String layerName,int layer,String mapPath,Point[] points,int[] link,String[] pointName){
	   this.layerName=layerName;
	   this.layer=layer;
	   this.mapPath=mapPath;
	   this.points=points;
	   this.link=link;
	   this.pointName=pointName;
   }
public String getLayerName() {
	return layerName;
}
public void setLayerName(String layerName) {
	this.layerName = layerName;
}
public int getLayer() {
	return layer;
}
public void setLayer(int layer) {
	this.layer = layer;
}
public String getMapPath() {
	return mapPath;
}
public void setMapPath(String mapPath) {
	this.mapPath = mapPath;
}
public Point[] getPoints() {
	return points;
}
public void setPoints(Point[] points) {
	this.points = points;
}

/**
 * Replaces an entry in place; it cannot grow the array.
 */
public void setPointById(int position ,Point point){
	this.points[position]=point;
}

public Point getPointById(int position){
	return points[position];
}
/**
 * Counts only points; link and pointName lengths are not checked against it.
 */
public int getPointSize(){
	return points.length;
}
public int getPointLinkById(int position){
	return link[position];
}


public String[] getPointName() {
	return pointName;
}
public void setPointName(String[] pointName) {
	this.pointName = pointName;
}
public void setPointLinkById(int position,int pointLink){
	link[position]=pointLink;
}
public int[] getLink() {
	return link;
}
public void setLink(int[] link) {
	this.link = link;
}
public String getPointNameById(int position){
	return pointName[position];
}
}
