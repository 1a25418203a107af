package com.example.config.model;

/**
 * Answer of a coin update; data is the balance after the update, as text.
 */
public class CoinResponse extends CommonResponseT<String> {
}
