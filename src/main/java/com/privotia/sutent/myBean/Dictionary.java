/*
 * Serializable record of an Integer id and six strings, whose string setters trim surrounding
 * whitespace before storing.
 */
package com.privotia.sutent.myBean;

import java.io.Serializable;

public class Dictionary implements Serializable {
    /**
     * A fixed serialVersionUID keeps earlier serialized instances readable after compatible edits
     * to this class; changing it makes old data fail to deserialize.
     */
    private static final long serialVersionUID = 1L;


    /**
     * Boxed Integer, so unlike the strings it is stored as given and can be null.
     */
    private Integer id;

    private String description;

    private String category;

    private String type;

    private String code;

    private String value;

    private String note;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        // Each string setter keeps null as null and trims anything else, so setDescription("  abc
        // ") stores "abc" and an all-blank string becomes empty.
        this.description = description == null ? null : description.trim();
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category == null ? null : category.trim();
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type == null ? null : type.trim();
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code == null ? null : code.trim();
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value == null ? null : value.trim();
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note == null ? null : note.trim();
    }

}
