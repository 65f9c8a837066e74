package com.zalrezo.pay.model.response;

/**
 * 注册成功的结果，随 RegisterCallBack.onRegisterSuccess 交给游戏。
 */
public class RegisterResult {
}
