/*
 * Local search-history record: extending LitePal's DataSupport lets each instance save and query
 * itself, with the plate string stored as a column.
 */
package com.dalretix.logisticsteam.model;

import org.litepal.crud.DataSupport;

/**
 * 车辆搜索历史(本地数据库)
 */
public class SearchHistory extends DataSupport {
    private String registrationNo;//车牌号

    public String getRegistrationNo() {
        return registrationNo;
    }

    public void setRegistrationNo(String registrationNo) {
        this.registrationNo = registrationNo;
    }
}
