package ixvitro.model;

import java.io.Serializable;

/**
 * One picked image: its id and source file path.
 */
public class ImageItem implements Serializable {
    public String imageId;
    public String sourcePath;
}
