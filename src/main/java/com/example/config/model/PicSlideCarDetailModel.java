package com.example.config.model;

/**
 * A multi-picture post ("GraphSidecar").
 */
public class PicSlideCarDetailModel extends DetailModel {
}
