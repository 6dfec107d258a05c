// Stand-in for the one-click sign-in SDK's AuthUIConfig: the builder accepts and ignores every look setting.
package com.mobile.auth.gatewayauth;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

public class AuthUIConfig {
    public static class Builder {
        public Builder setAppPrivacyOne(String name, String url) { return this; }
        public Builder setAppPrivacyTwo(String name, String url) { return this; }
        public Builder setAppPrivacyColor(int base, int color) { return this; }
        public Builder setNavHidden(boolean value) { return this; }
        public Builder setLogoHidden(boolean value) { return this; }
        public Builder setSloganHidden(boolean value) { return this; }
        public Builder setLogBtnText(String value) { return this; }
        public Builder setLogBtnTextSizeDp(int value) { return this; }
        public Builder setLogBtnWidth(int value) { return this; }
        public Builder setPrivacyEnd(String value) { return this; }
        public Builder setLogBtnTypeface(Typeface value) { return this; }
        public Builder setLogBtnHeight(int value) { return this; }
        public Builder setPrivacyOperatorIndex(int value) { return this; }
        public Builder setLogBtnTextColor(int value) { return this; }
        public Builder setLogBtnBackgroundDrawable(Drawable value) { return this; }
        public Builder setSwitchAccHidden(boolean value) { return this; }
        public Builder setPrivacyState(boolean value) { return this; }
        public Builder setCheckboxHidden(boolean value) { return this; }
        public Builder setPrivacyTextSize(int value) { return this; }
        public Builder setLightColor(boolean value) { return this; }
        public Builder setStatusBarHidden(boolean value) { return this; }
        public Builder setWebViewStatusBarColor(int value) { return this; }
        public Builder setStatusBarColor(int value) { return this; }
        public Builder setStatusBarUIFlag(int value) { return this; }
        public Builder setWebNavTextSizeDp(int value) { return this; }
        public Builder setNumberSizeDp(int value) { return this; }
        public Builder setNumberColor(int value) { return this; }
        public Builder setVendorPrivacyPrefix(String value) { return this; }
        public Builder setVendorPrivacySuffix(String value) { return this; }
        public Builder setPageBackgroundPath(String value) { return this; }
        public Builder setLogoImgPath(String value) { return this; }
        public Builder setLogBtnBackgroundPath(String value) { return this; }
        public Builder setPrivacyMargin(int value) { return this; }
        public Builder setPrivacyOffsetY(int value) { return this; }
        public Builder setScreenOrientation(int value) { return this; }
        public Builder setUncheckedImgDrawable(Drawable value) { return this; }
        public Builder setCheckedImgDrawable(Drawable value) { return this; }
        public Builder setPrivacyAlertIsNeedShow(boolean value) { return this; }
        public Builder setPrivacyAlertIsNeedAutoLogin(boolean value) { return this; }
        public Builder setPrivacyAlertMaskIsNeedShow(boolean value) { return this; }
        public Builder setPrivacyAlertAlignment(int value) { return this; }
        public Builder setPrivacyAlertBackgroundColor(int value) { return this; }
        public Builder setPrivacyAlertOneColor(int value) { return this; }
        public Builder setPrivacyAlertTwoColor(int value) { return this; }
        public Builder setPrivacyAlertThreeColor(int value) { return this; }
        public Builder setPrivacyAlertOperatorColor(int value) { return this; }
        public Builder setPrivacyAlertWidth(int value) { return this; }
        public Builder setPrivacyAlertHeight(int value) { return this; }
        public Builder setPrivacyAlertCornerRadiusArray(int[] value) { return this; }
        public Builder setPrivacyAlertTitleTextSize(int value) { return this; }
        public Builder setPrivacyAlertTitleColor(int value) { return this; }
        public Builder setPrivacyAlertContentTextSize(int value) { return this; }
        public Builder setPrivacyAlertContentColor(int value) { return this; }
        public Builder setPrivacyAlertContentBaseColor(int value) { return this; }
        public Builder setPrivacyAlertContentHorizontalMargin(int value) { return this; }
        public Builder setPrivacyAlertContentAlignment(int value) { return this; }
        public Builder setPrivacyAlertContentVerticalMargin(int value) { return this; }
        public Builder setPrivacyAlertBtnTextColor(int value) { return this; }
        public Builder setPrivacyAlertBtnTextColorPath(String value) { return this; }
        public Builder setPrivacyAlertEntryAnimation(String value) { return this; }

        /**
         * Returns an empty config, while the SDK's config carries each value set on the builder.
         */
        public AuthUIConfig create() {
            return new AuthUIConfig();
        }
    }
}
