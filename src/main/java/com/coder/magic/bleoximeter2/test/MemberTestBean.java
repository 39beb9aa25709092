package com.coder.magic.bleoximeter2.test;

/**
 * 成员测试数据 (MemberFragment只声明了此类型的字段)
 */
public class MemberTestBean {
}
