package com.zalrezo.pay.base;

/**
 * 请求参数实体的基类。
 */
public class BaseRequestInfo {
}
