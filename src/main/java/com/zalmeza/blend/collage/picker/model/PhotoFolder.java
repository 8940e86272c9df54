/*
 * Groups photos under a key and a label, keeping its entries in insertion order. Entries are added
 * one by one through addEntry. getEntries hands out the live list, while getEntryPaths copies just
 * the paths into a new list. Equality needs a non-empty key on both sides, so folders without a
 * key match only themselves.
 */
package com.zalmeza.blend.collage.picker.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class PhotoFolder {

    private String key;
    private String label;
    private String path;
    private List<PhotoEntry> entries = new ArrayList<PhotoEntry>();
    private long timestamp;

    public String getPath() {
        return path;
    }

    /**
     * No duplicate check is made: adding the same id twice gives two entries.
     */
    public void addEntry(int id, String path) {
        entries.add(new PhotoEntry(id, path));
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getLabel() {
        return label;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public List<PhotoEntry> getEntries() {
        return entries;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * Builds a new list with the paths in the same order as the entries. Changing it does not
     * touch the folder.
     */
    public List<String> getEntryPaths() {
        List<String> paths = new ArrayList<String>(entries.size());

        for (PhotoEntry photoEntry : entries) {
            paths.add(photoEntry.getPath());
        }
        return paths;
    }

    @Override
    public boolean equals(Object o) {

        if (this == o) {
            return true;
        }

        if (!(o instanceof PhotoFolder)) {
            return false;
        }

        PhotoFolder that = (PhotoFolder) o;

        boolean isKeyAvailable = !TextUtils.isEmpty(key);
        boolean isThatKeyAvailable = !TextUtils.isEmpty(that.key);

        // Both keys must be non-empty and equal, and the labels must match too. A folder with an
        // empty key is never equal to another object, even another keyless folder.
        return isKeyAvailable && isThatKeyAvailable && TextUtils.equals(key, that.key) && TextUtils.equals(label, that.label);

    }

    @Override
    public int hashCode() {
        int result;

        // Without a key, the label hash is used, or 0 if the label is empty too. With a key, the
        // label is mixed in as 31 * key hash + label hash. Equal folders have the same key and
        // label, so they always hash alike.
        if (TextUtils.isEmpty(key)) {
            result = (TextUtils.isEmpty(label)) ? 0 : label.hashCode();
        } else {
            result = key.hashCode();

            if (!TextUtils.isEmpty(label)) {
                result = 31 * result + label.hashCode();
            }
        }

        return result;
    }
}
