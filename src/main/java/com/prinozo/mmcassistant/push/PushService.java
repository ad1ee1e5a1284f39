/*
 * Empty JCommonService subclass; all behaviour comes from the JPush base class.
 */
package com.prinozo.mmcassistant.push;

import cn.jpush.android.service.JCommonService;

public class PushService extends JCommonService {
}
