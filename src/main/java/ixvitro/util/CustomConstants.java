/*
 * Shared constants: an image size limit, a preference key and an application name.
 */
package ixvitro.util;

public class CustomConstants {

    public static final int MAX_IMAGE_SIZE = 8;
    public static final String PREF_TEMP_IMAGES = "pref_temp_images";
    public static final String APPLICATION_NAME = "myApp";

}
