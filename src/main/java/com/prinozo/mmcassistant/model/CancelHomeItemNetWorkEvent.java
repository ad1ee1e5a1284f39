package com.prinozo.mmcassistant.model;

// 给首页一个指令，通知取消请求网络
public class CancelHomeItemNetWorkEvent {
}
