/*
 * Response with error fields, top-level num and zjid ints, and a list of entries each with an id,
 * a type, a name and an integer chance.
 */
package com.wellatro.yidiandingcan.bean;

import java.util.List;

public class GetLotteryDetailListData {

    public String error;
    public String error_msg;
    public int num;
    public int zjid;

    public List<DataEntity> data;

    public static class DataEntity {
        public int id;
        public String type;
        public String name;
        public int chance;
    }
}
