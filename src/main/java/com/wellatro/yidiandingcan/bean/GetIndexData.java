/*
 * Response that carries three lists beside the error fields. data1 reuses
 * GetAdertListByTypeData.DataEntity, so its items are Serializable. data2 and data3 hold a shop's
 * spid, name and logo, and data2 adds infopath plus isimmedreservation as a string.
 */
package com.wellatro.yidiandingcan.bean;

import java.util.List;

public class GetIndexData {

    public String error;
    public String error_msg;

    public List<Data2Entity> data2;

    public List<Data3Entity> data3;

    public List<GetAdertListByTypeData.DataEntity> data1;

    public static class Data2Entity {
        public int spid;
        public String name;
        public String logo;
        public String infopath;
        public String isimmedreservation;
    }

    public static class Data3Entity {
        public int spid;
        public String name;
        public String logo;
    }
}
