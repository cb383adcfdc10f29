package com.norsalix.art.request;

/**
 * The game server's answer envelope: {"code": 0, "msg": "ok", "data": ...}; code 0 is success.
 */
public class ResultData<T> {
    public int code;
    public String msg;
    public T data;
}
