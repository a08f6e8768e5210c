/*
 * Response with error fields and a list of entries, each holding one photo string.
 */
package com.wellatro.yidiandingcan.bean;

import java.util.List;

public class GetSpPhotosData {

    public String error;
    public String error_msg;

    public List<DataEntity> data;

    public static class DataEntity {
        public String photo;
    }
}
