// Stand-in for MobTech's SecVerify (no registry serves it): the look of the one-key login page.
// The stand-in shows no such page, so the builder takes the settings and keeps none of them.
package com.mob.secverify.datatype;

public class UiSettings {
    public static class Builder {
        public Builder setLoginBtnImgId(int id) { return this; }

        public Builder setLoginBtnTextColorId(int id) { return this; }

        public Builder setCheckboxDefaultState(boolean checked) { return this; }

        public Builder setAgreementTextStart(String text) { return this; }

        public Builder setAgreementCmccText(String text) { return this; }

        public Builder setAgreementCuccText(String text) { return this; }

        public Builder setAgreementCtccText(String text) { return this; }

        public Builder setAgreementTextEnd(String text) { return this; }

        public Builder setCusAgreementNameId1(String name) { return this; }

        public Builder setCusAgreementUrl1(String url) { return this; }

        public Builder setSwitchAccHidden(boolean hidden) { return this; }

        public UiSettings build() {
            return new UiSettings();
        }
    }
}
