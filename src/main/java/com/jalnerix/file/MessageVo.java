/*
 * Result of one upload: success with data such as a URL, or failure with a code and message;
 * Lombok adds accessors and toString.
 */
package com.jalnerix.file;

import lombok.Data;

/**
 * 上传结果
 *
 */
@Data
public class MessageVo<T> {

    private boolean success;
    private String code;
    private String msg;
    private T data;

    public MessageVo(boolean success, String code, String msg) {
        this.success = success;
        this.code = code;
        this.msg = msg;
    }

    public MessageVo(boolean success, T data) {
        this.success = success;
        this.data = data;
    }
}
