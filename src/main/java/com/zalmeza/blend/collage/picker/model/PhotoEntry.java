/*
 * Holds one picked photo: a numeric index plus the file path, with equality and hashing based only
 * on the index.
 */
package com.zalmeza.blend.collage.picker.model;

public class PhotoEntry {

    private int index;
    private String path;

    public PhotoEntry(int index, String path) {
        this.index = index;
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    @Override
    public boolean equals(Object o) {

        if (this == o) return true;
        if (!(o instanceof PhotoEntry)) return false;

        PhotoEntry that = (PhotoEntry) o;

        // The path is not compared, so two entries with the same index but different paths are
        // equal.
        if (index != that.index) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // This matches equals, because equal entries share an index.
        return index;
    }
}
