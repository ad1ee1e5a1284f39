package com.mobile.auth.gatewayauth;

import android.graphics.drawable.Drawable;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for Aliyun's one-tap number auth (see PhoneNumberAuthHelper): the auth page's look.
 * The page is not shown, so the settings are only kept, by name.
 */
public class AuthUIConfig {

    final Map<String, Object> settings;

    private AuthUIConfig(Map<String, Object> settings) {
        this.settings = settings;
    }

    public static class Builder {
        private final Map<String, Object> settings = new LinkedHashMap<>();

        private Builder set(String name, Object value) {
            settings.put(name, value);
            return this;
        }

        public Builder setLogBtnText(String v) { return set("logBtnText", v); }
        public Builder setNavHidden(boolean v) { return set("navHidden", v); }
        public Builder setLogoImgPath(String v) { return set("logoImgPath", v); }
        public Builder setLogoHeight(int v) { return set("logoHeight", v); }
        public Builder setLogoWidth(int v) { return set("logoWidth", v); }
        public Builder setSloganOffsetY(int v) { return set("sloganOffsetY", v); }
        public Builder setNumFieldOffsetY(int v) { return set("numFieldOffsetY", v); }
        public Builder setLogBtnOffsetY(int v) { return set("logBtnOffsetY", v); }
        public Builder setLogBtnHeight(int v) { return set("logBtnHeight", v); }
        public Builder setLogBtnMarginLeftAndRight(int v) { return set("logBtnMarginLeftAndRight", v); }
        public Builder setLogBtnBackgroundDrawable(Drawable v) { return set("logBtnBackgroundDrawable", v); }
        public Builder setLogBtnBackgroundPath(String v) { return set("logBtnBackgroundPath", v); }
        public Builder setLogBtnToastHidden(boolean v) { return set("logBtnToastHidden", v); }
        /**
         * Name and url are kept as one text joined by a space, unlike the library, which takes
         * them as two separate values.
         */
        public Builder setAppPrivacyOne(String name, String url) { return set("appPrivacyOne", name + " " + url); }
        public Builder setAppPrivacyTwo(String name, String url) { return set("appPrivacyTwo", name + " " + url); }
        public Builder setAppPrivacyColor(int base, int link) { return set("appPrivacyColor", new int[]{base, link}); }
        public Builder setPrivacyBefore(String v) { return set("privacyBefore", v); }
        public Builder setPrivacyConectTexts(String[] v) { return set("privacyConectTexts", v); }
        public Builder setVendorPrivacyPrefix(String v) { return set("vendorPrivacyPrefix", v); }
        public Builder setVendorPrivacySuffix(String v) { return set("vendorPrivacySuffix", v); }
        public Builder setCheckboxHidden(boolean v) { return set("checkboxHidden", v); }
        public Builder setCheckedImgDrawable(Drawable v) { return set("checkedImgDrawable", v); }
        public Builder setSwitchAccHidden(boolean v) { return set("switchAccHidden", v); }
        public Builder setLightColor(boolean v) { return set("lightColor", v); }
        public Builder setWebNavTextSize(int v) { return set("webNavTextSize", v); }
        public Builder setAuthPageActIn(String in, String out) { return set("authPageActIn", in + " " + out); }
        public Builder setAuthPageActOut(String in, String out) { return set("authPageActOut", in + " " + out); }
        public Builder setPageBackgroundPath(String v) { return set("pageBackgroundPath", v); }
        public Builder setScreenOrientation(int v) { return set("screenOrientation", v); }

        public AuthUIConfig create() {
            return new AuthUIConfig(new LinkedHashMap<>(settings));
        }
    }
}
