package com.example.config.model;

/**
 * Server answer with a payload: code 0 means success and data holds the result.
 */
public class CommonResponseT<T> extends CommonResponse {
    private T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
