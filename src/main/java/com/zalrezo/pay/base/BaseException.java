/*
 * Checked exception that carries a request failure, built either from a message or by wrapping
 * another exception.
 */
package com.zalrezo.pay.base;

/**
 * 请求过程中的异常（网络、超时、解析），由各任务的 onfailure 接收。
 */
public class BaseException extends Exception {

    public BaseException(String message) {
        super(message);
    }

    public BaseException(Exception cause) {
        // The wrapper's message is the cause's message, which may be null, and the cause is kept
        // so its stack trace is still available.
        super(cause.getMessage(), cause);
    }
}
