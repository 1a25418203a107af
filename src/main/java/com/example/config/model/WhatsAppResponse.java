package com.example.config.model;

/**
 * Answer of the WhatsApp lookup; data is the host's WhatsApp number, empty while locked.
 */
public class WhatsAppResponse extends CommonResponseT<String> {
}
