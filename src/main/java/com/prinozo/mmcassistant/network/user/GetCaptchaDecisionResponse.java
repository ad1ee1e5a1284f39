/*
 * Result of UserService.getCaptchaDecision: a needCaptcha flag, a reason string and a captcha_key.
 */
package com.prinozo.mmcassistant.network.user;

public class GetCaptchaDecisionResponse {
    public String reason;
    public boolean needCaptcha;
    public String captcha_key;
}
