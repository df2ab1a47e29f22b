package com.calnotro.bean;

/**
 * Distinct integer codes 0 to 4 that identify views by name.
 */
public interface ConstantValue {
    int VIEW_HOST=0;
    int VIEW_MYCPMAIN=1;//产品管理首页
    int VIEW_MYCPDETAILED=2;//产品管理详细
    int VIEW_MYJOINMAIN=3;
    int VIEW_MYJOIN_DETALIED=4;
}
