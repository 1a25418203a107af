package com.example.config.model;

/**
 * Answer of a sent message or gift; data is the message as the server stored it.
 */
public class SendModel extends CommonResponseT<ChatItem> {
}
