/*
 * Holds a reply listing entries, each with id, name and an int grade.
 */
package com.wellatro.yidiandingcan.bean;

import java.util.List;

public class ProvinceData {

    public String error;
    public String error_msg;

    public List<DataEntity> data;

    public static class DataEntity {
        public int grade;
        public String name;
        public int id;
    }
}
