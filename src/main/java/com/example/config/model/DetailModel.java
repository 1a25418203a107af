package com.example.config.model;

/**
 * One post of a link lookup; GsonProvider picks the subclass from __typename.
 */
public class DetailModel {
    public String __typename;
    public String display_url;
}
