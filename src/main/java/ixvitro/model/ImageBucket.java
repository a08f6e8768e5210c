/*
 * Plain mutable record of a named image group, with count and selection flag.
 */
package ixvitro.model;

import java.util.List;

public class ImageBucket {
    public int count = 0;
    public String bucketName;
    public boolean selected = false;
    public List<ImageItem> imageList;
}
