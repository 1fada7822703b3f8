package ixvora.n739h8.nZDmA2;

import runtime.strings.StringDecoder;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = StringDecoder.decode("Y0CY");
    public static final String BUILD_TYPE = StringDecoder.decode("Y0Co");
    public static final int VERSION_CODE = 701701077;
    public static final String VERSION_NAME = StringDecoder.decode("Y0Cr");
    public static final boolean ALLOW_CHANGE_ENVIRONMENT = false;
    public static final String API_ENCRYPTION_KEY = StringDecoder.decode("Y0C0");
    public static final String INTERCOM_API_KEY_DEV = StringDecoder.decode("Y0C6");
    public static final String INTERCOM_API_KEY_PROD = StringDecoder.decode("Y0CF");
    public static final String INTERCOM_APP_ID_DEV = StringDecoder.decode("Y0C5");
    public static final String INTERCOM_APP_ID_PROD = StringDecoder.decode("Y0CN");
    public static final String LAUNCH_DARKLY_MOBILE_KEY_DEV = StringDecoder.decode("Y0CM");
    public static final String LAUNCH_DARKLY_MOBILE_KEY_PROD = StringDecoder.decode("Y0Cm");
    public static final String LAUNCH_DARKLY_MOBILE_KEY_STAGE = StringDecoder.decode("Y0CV");
    public static final String LAUNCH_DARKLY_MOBILE_KEY_TEST = StringDecoder.decode("Y0Ci");
    public static final String LAUNCH_DARKLY_SDK_KEY_DEV = StringDecoder.decode("Y0Cu");
    public static final String LAUNCH_DARKLY_SDK_KEY_PROD = StringDecoder.decode("Y0CB");
    public static final String LAUNCH_DARKLY_SDK_KEY_STAGE = StringDecoder.decode("Y0Cn");
    public static final String LAUNCH_DARKLY_SDK_KEY_TEST = StringDecoder.decode("Y0Cp");
    public static final String QUALTRICS_BRAND_ID = StringDecoder.decode("Y0CP");
    public static final String QUALTRICS_BRAND_ID_PROD = StringDecoder.decode("Y0Cy");
    public static final String QUALTRICS_EXT_REF_ID_PROD = StringDecoder.decode("Y0C8");
    public static final String QUALTRICS_INTERCEPT_ID_DEV = StringDecoder.decode("Y0Ck");
    public static final String QUALTRICS_PROJECT_ID_DEV = StringDecoder.decode("Y0CQ");
    public static final String QUALTRICS_PROJECT_ID_PROD = StringDecoder.decode("Y0C7");
    public static final String WALK_ME_APP_KEY_DEV = StringDecoder.decode("Y0CW");
    public static final String WALK_ME_APP_KEY_PROD = StringDecoder.decode("Y0Cx");
    public static final String WALK_ME_APP_SECRET_DEV = StringDecoder.decode("Y0CO");
    public static final String WALK_ME_APP_SECRET_PROD = StringDecoder.decode("Y0Cb");
}
