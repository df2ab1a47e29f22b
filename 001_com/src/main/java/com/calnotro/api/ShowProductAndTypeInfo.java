/*
 * One group from the product search reply: a product type and its products, filled by
 * SearchShowProductInfoAndType.parseJson through the two setters. Both fields are null until set.
 */
package com.calnotro.api;

import com.daldenix.network.info.ProductTypeInfo;
import com.daldenix.network.info.ShowProductInfo;

import java.util.List;

/***
 * 查询某个展厅，的流水线展产品和展品列表
 */
public class ShowProductAndTypeInfo {
   private List<ShowProductInfo> infos;
   private ProductTypeInfo type;
public List<ShowProductInfo> getInfos() {
	return infos;
}
public void setInfos(List<ShowProductInfo> infos) {
	this.infos = infos;
}
public ProductTypeInfo getType() {
	return type;
}
public void setType(ProductTypeInfo type) {
	this.type = type;
}
   
}
