package com.prinozo.mmcassistant;

/**
 * 这个类只是用来触发 DataBinding 库的代码生成。
 */
public class DataBindingTriggerClass {
}
