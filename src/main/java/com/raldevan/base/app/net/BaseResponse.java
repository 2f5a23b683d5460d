/*
 * Gson target for the {code, msg, data} envelope; Gson fills the fields by reflection, so their
 * names must match the JSON keys.
 */
package com.raldevan.base.app.net;

/**
 * 接口统一返回：{code, msg, data}，code 为 200 表示成功
 */
public class BaseResponse<T> {
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
