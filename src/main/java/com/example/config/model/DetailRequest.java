package com.example.config.model;

/**
 * Answer of a post-link lookup: graphql.shortcode_media is the post, typed by its __typename.
 */
public class DetailRequest {
    public Graphql graphql;

    public static class Graphql {
        public DetailModel shortcode_media;
    }
}
