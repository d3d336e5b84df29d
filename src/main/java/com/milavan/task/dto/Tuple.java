package com.milavan.task.dto;

/**
 * A list sub-tab: its numeric id, the key of its count in the server's counts, and its label.
 */
public class Tuple {
    private final int id;
    private final String value;
    private final String name;

    public Tuple(int id, String value, String name) {
        this.id = id;
        this.value = value;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getValue() {
        return value;
    }

    public String getName() {
        return name;
    }
}
