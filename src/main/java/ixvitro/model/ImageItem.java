package ixvitro.model;

import java.io.Serializable;

/**
 * One picked image: its id, thumbnail path and source file path.
 */
public class ImageItem implements Serializable {
    public String imageId;
    public String thumbnailPath;
    public String sourcePath;
    public boolean isSelected = false;
}
