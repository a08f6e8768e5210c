/*
 * Holds a reply with one DataEntity rather than a list, giving name, type, num, chance and arid.
 */
package com.wellatro.yidiandingcan.bean;

public class GetWinningData {

    public String error;
    public String error_msg;

    public DataEntity data;

    public static class DataEntity {
        public String name;
        public int chance;
        public String arid;
        public int id;
        public int num;
        public int type;
    }
}
