package com.prinozo.mmcassistant.model.event;

/**
 * 服务端关注关系变化，医生列表需要重新请求
 */
public class DoctorFollowServersideChangeEvent {
}
