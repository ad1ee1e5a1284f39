package com.prinozo.mmcassistant.network;

/**
 * The wrapper of every answer of the API host: code 0 is success and data holds the payload;
 * any other code is an error that msg describes.
 */
public class BaseResponse<T> {
    public int code;
    public String msg;
    /**
     * On success a null data becomes an EmptyResponse in ResponseTransformer.
     */
    public T data;
}
