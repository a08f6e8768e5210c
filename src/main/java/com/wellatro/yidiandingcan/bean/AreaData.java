/*
 * Response carrying error fields and a list of areas, each with an id, a name and an integer
 * grade.
 */
package com.wellatro.yidiandingcan.bean;

import java.util.List;

public class AreaData {

    public String error;
    public String error_msg;

    public List<DataEntity> data;

    public static class DataEntity {
        public String id;
        public String name;
        public int grade;
    }
}
