package app.chat.feedback;

import runtime.strings.StringDecoder;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String SURVEY_BASE_URL = StringDecoder.decode("YMRM2");
  public static final String BUILD_TYPE = StringDecoder.decode("YMRMe");
  public static final String FLAVOR = StringDecoder.decode("YMRMg");
  public static final String HEADLESS_SURVEY_START_TEMPLATE = StringDecoder.decode("YMRMj");
  public static final String LIBRARY_PACKAGE_NAME = StringDecoder.decode("YMRMh");
  public static final String SI_ENDPOINT_URL = StringDecoder.decode("YMRMS");
  public static final String VERSION_NAME = StringDecoder.decode("YMRMd");
}
