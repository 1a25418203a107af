package com.example.config.model;

/**
 * Answer of a play-URL refresh; data is the fresh URL.
 */
public class RefreshResponse extends CommonResponseT<String> {
}
