/*
 * Builds a device fingerprint by writing display, battery, storage, build, telephony, CPU, sensor,
 * USB, environment, settings, locale, security, camera, accessibility, eSIM, install-source and
 * location data into one CollectedEvent. collectAll first stores the event it receives in the
 * dataMap field, then runs its own blocks, then calls the collect helpers in a fixed order, and
 * every helper writes through that same field. Nearly every item is first checked with isIgnored
 * against the ignore list in the RiskIdConfigManager configuration. Most steps catch Throwable and
 * log through TSLog, so one failure does not stop later ones. The nested CollectedEvent subclasses
 * group related values under decoded keys.
 */
package app.devicedata;

import android.Manifest;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.app.admin.DevicePolicyManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.InstallSourceInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.display.DisplayManager;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Debug;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.telephony.euicc.EuiccManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.InputDevice;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import androidx.core.content.ContextCompat;
import androidx.core.os.ConfigurationCompat;
import androidx.core.os.LocaleListCompat;

import collector.BaseCollector;
import com.obridex.accountprotection.collection.configuration.providers.models.TSRiskIDConfigurationModel;
import com.obridex.accountprotection.collection.datamanagement.location.DefaultLocationCollector;
import com.obridex.accountprotection.collection.datamanagement.location.LastKnownConfig;
import com.obridex.accountprotection.logger.TSModuleInfoRiskIDImp;
import com.ts.coresdk.TSLog;
import com.ts.coresdk.crypto.logic.TSRegularKeyPair;
import config.RiskIdConfigManager;
import event.LocationData.LocationPayload;
import com.obridex.accountprotection.collection.datamanagement.location.LocationCollector;
import a.SessionInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;
import java.security.Provider;
import java.security.Security;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import core.util.ObjectEquality;
import support.receiver.ReceiverCompat;
import support.reflect.ReflectionHelper;
import runtime.strings.StringDecoder;

import org.json.JSONArray;

/**
 * One instance keeps the context and config manager it was built with and reuses them on every
 * call, while dataMap is replaced on each collectAll call.
 */
public final class DeviceInfoCollector extends BaseCollector {

    /**
     * Obtained once in the constructor from a decoded service name; the telephony block in
     * collectAll calls it with no null check and outside any try.
     */
    public final TelephonyManager telephonyManager;
    public final Context context;
    /**
     * isIgnored reads this manager's configuration again on every call, so each key is checked
     * against the configuration current at that moment.
     */
    public final RiskIdConfigManager configHolder;

    /**
     * Every helper writes through this field, not through a parameter. It is null until collectAll
     * assigns it, so calling a helper before collectAll throws NullPointerException. Most helpers
     * catch that and log it, but collectEsimState does not.
     */
    public CollectedEvent dataMap;

    @Override
    public final String getCollectorName() {
        return StringDecoder.decode("YF5J");
    }

    /**
     * Holds two width and height pairs as Integers under decoded keys. Whatever the parameter
     * names say, collectAll fills one pair from the maximum or real display bounds and the other
     * from the app's current display metrics.
     */
    public static final class DisplayInfo extends CollectedEvent {
        public DisplayInfo(Integer portraitHeight, Integer portraitWidth, Integer landscapeHeight, Integer landscapeWidth) {
            put(StringDecoder.decode("YF5Yt"), portraitHeight);
            put(StringDecoder.decode("YF5oZ"), portraitWidth);
            put(StringDecoder.decode("YF5o0"), landscapeHeight);
            put(StringDecoder.decode("YF5oY"), landscapeWidth);
        }
    }

    /**
     * Groups one battery reading: numbers and booleans go through put, and the health and plug
     * labels go through addField. Intent extras that are missing arrive as -1, and batteryCapacity
     * arrives as 0 when the reflective read fails.
     */
    public static final class BatteryInfo extends CollectedEvent {
        public BatteryInfo(Boolean isCharging, Integer level, String batteryStatus, Integer temperature, Integer voltage, Integer scale, String pluggedStatus, Boolean isPresent, Double batteryCapacity) {
            put(StringDecoder.decode("YF5q"), isCharging);
            put(StringDecoder.decode("YF53"), level);
            addField(StringDecoder.decode("YF5D"), batteryStatus);
            put(StringDecoder.decode("YF5I"), temperature);
            put(StringDecoder.decode("YF5c"), voltage);
            put(StringDecoder.decode("YF5T"), scale);
            addField(StringDecoder.decode("YF5G"), pluggedStatus);
            put(StringDecoder.decode("YF5C"), isPresent);
            put(StringDecoder.decode("YF5l"), batteryCapacity);
        }
    }

    /**
     * collectAll builds one of these for each fingerprinted partition and places them in a
     * JSONArray, not directly into dataMap.
     */
    public static final class PartitionInfo extends CollectedEvent {
        public PartitionInfo(String name, String fingerprint, Long buildTime) {
            addField(StringDecoder.decode("YF5p"), name);
            addField(StringDecoder.decode("YF5P"), fingerprint);
            put(StringDecoder.decode("YF5y"), buildTime);
        }
    }

    /**
     * Carries the four TelephonyManager strings read in collectAll, in this order: network
     * operator, SIM operator, operator name, network country code.
     */
    public static final class TelephonyInfo extends CollectedEvent {
        public TelephonyInfo(String networkOperator, String simOperator, String networkOperatorName, String networkCountryIso) {
            addField(StringDecoder.decode("YF50"), networkOperator);
            addField(StringDecoder.decode("YF5Y"), simOperator);
            addField(StringDecoder.decode("YF5o"), networkOperatorName);
            addField(StringDecoder.decode("YF56"), networkCountryIso);
        }
    }

    /**
     * Built once for each attached USB device; serialNumber stays null unless UsbManager reports
     * permission for that device.
     */
    public static final class UsbDeviceInfo extends CollectedEvent {
        public UsbDeviceInfo(int deviceId, String productName, int vendorId, String deviceName, String manufacturerName, String serialNumber) {
            put(StringDecoder.decode("YF5Ye"), Integer.valueOf(deviceId));
            addField(StringDecoder.decode("YF5Yg"), productName);
            put(StringDecoder.decode("YF5Yj"), Integer.valueOf(vendorId));
            addField(StringDecoder.decode("YF5Yh"), deviceName);
            addField(StringDecoder.decode("YF5YS"), serialNumber);
            addField(StringDecoder.decode("YF5Y2"), manufacturerName);
        }
    }

    /**
     * Reads its values straight from the InputDevice, so a null device throws NullPointerException
     * here; collectInputDevices depends on its own catch for that case. The toString value records
     * the platform's full text description of the device.
     */
    public static final class InputDeviceInfo extends CollectedEvent {
        public InputDeviceInfo(InputDevice inputDevice) {
            put(StringDecoder.decode("YF59"), Integer.valueOf(inputDevice.getProductId()));
            put(StringDecoder.decode("YF5f"), inputDevice.getVendorId());
            addField(StringDecoder.decode("YF5E"), inputDevice.getName());
            addField(StringDecoder.decode("YF5w"), inputDevice.toString());
        }
    }

    /**
     * Copies nine descriptive Sensor properties, such as range, resolution, power and minimum
     * delay. It registers no listener and reads no sensor values.
     */
    public static final class SensorInfo extends CollectedEvent {
        public SensorInfo(Sensor sensor) {
            addField(StringDecoder.decode("YF5k"), sensor.getName());
            addField(StringDecoder.decode("YF5Q"), sensor.getVendor());

            put(StringDecoder.decode("YF57"), Integer.valueOf(sensor.getVersion()));
            put(StringDecoder.decode("YF5r"), Integer.valueOf(sensor.getType()));
            put(StringDecoder.decode("YF5W"), Float.valueOf(sensor.getMaximumRange()));
            put(StringDecoder.decode("YF5x"), Float.valueOf(sensor.getResolution()));
            put(StringDecoder.decode("YF5O"), Float.valueOf(sensor.getPower()));
            put(StringDecoder.decode("YF5b"), Integer.valueOf(sensor.getMinDelay()));
            put(StringDecoder.decode("YF5U"), Integer.valueOf(sensor.getId()));
        }
    }

    /**
     * All five values are strings already formatted by formatSize, so each carries its unit suffix
     * instead of a raw byte count.
     */
    public static final class StorageInfo extends CollectedEvent {
        public StorageInfo(String totalRam, String internalStorageTotal, String externalStorageTotal, String internalAvailableGB, String externalAvailableGB) {
            addField(StringDecoder.decode("YF5F"), totalRam);
            addField(StringDecoder.decode("YF55"), internalStorageTotal);
            addField(StringDecoder.decode("YF5N"), externalStorageTotal);
            addField(StringDecoder.decode("YF5M"), internalAvailableGB);
            addField(StringDecoder.decode("YF5m"), externalAvailableGB);
        }
    }

    /**
     * Combines several sources: the default TimeZone and Locale, the app's resource configuration
     * for the country, and arrays of asset locales and system locales.
     */
    public static final class LocaleInfo extends CollectedEvent {
        public LocaleInfo(String timeZoneDisplayName, String systemLanguage, String country, String[] assetLocales, String[] appLocales) {
            addField(StringDecoder.decode("YF5oo"), timeZoneDisplayName);
            addField(StringDecoder.decode("YF5o6"), systemLanguage);
            addField(StringDecoder.decode("YF5oF"), country);
            addField(StringDecoder.decode("YF5o5"), assetLocales);
            addField(StringDecoder.decode("YF5oN"), appLocales);
        }
    }

    /**
     * securityProviders keeps the order returned by Security.getProviders. codecList is the joined
     * string from getMediaCodecs, including its trailing separator.
     */
    public static final class SecurityInfo extends CollectedEvent {
        public SecurityInfo(Boolean pinOrPatternSetup, String[] securityProviders, String encryptStatus, String codecList) {
            put(StringDecoder.decode("YF5A"), pinOrPatternSetup);
            addField(StringDecoder.decode("YF5L"), securityProviders);
            addField(StringDecoder.decode("YF5X"), encryptStatus);
            addField(StringDecoder.decode("YF51"), codecList);
        }
    }

    /**
     * cameraOrientations maps a readable label for each camera id to that camera's sensor
     * orientation as a string. Both values come from the same CameraManager.
     */
    public static final class CameraInfo extends CollectedEvent {
        public CameraInfo(String cameraIds[], HashMap cameraOrientations) {
            addField(StringDecoder.decode("YF5Yd"), cameraIds);
            addField(StringDecoder.decode("YF5Ys"), cameraOrientations);
        }
    }

    /**
     * Both values may be null when the config manager holds no key pair; collectKeyPair stores the
     * object anyway.
     */
    public static final class KeyInfo extends CollectedEvent {
        public KeyInfo(String keyPairPublicKey, String keyPairKeyId) {
            addField(StringDecoder.decode("YF5Yz"), keyPairPublicKey);
            addField(StringDecoder.decode("YF5Ya"), keyPairKeyId);
        }
    }

    /**
     * Used by both Wi-Fi paths. macAddress is null when permission is missing, when the platform
     * reports its placeholder address, or when the read fails before the address is set.
     */
    public static final class WifiConnectionInfo extends CollectedEvent {
        public WifiConnectionInfo(Boolean isConnected, String macAddress) {
            put(StringDecoder.decode("YF5YJ"), isConnected);
            addField(StringDecoder.decode("YF5YK"), macAddress);
        }
    }

    /**
     * Collects nothing itself; it only resolves the telephony service and the config singleton
     * that isIgnored relies on.
     */
    public DeviceInfoCollector(Context context) {
        this.telephonyManager = (TelephonyManager) context.getSystemService(StringDecoder.decode("YF5H"));
        this.context = context;
        this.configHolder = RiskIdConfigManager.getInstance(context);
    }

    /**
     * Divides by 1024 at most twice, using integer division, so fractions are dropped and values
     * of 1024 or more in the larger unit keep that unit. Example: 122,880,000,000 bytes becomes
     * 120,000,000 after one division and 117,187 after the second, giving 117187 followed by the
     * decoded separator and the second suffix. Below 1024 no suffix is chosen, and string
     * concatenation renders the null suffix as the text null.
     */
    public static String formatSize(long size) {
        String suffix = null;
        if (size >= 1024) {
            suffix = StringDecoder.decode("YF5R");
            size /= 1024;
            if (size >= 1024) {
                suffix = StringDecoder.decode("YF5v");
                size /= 1024;
            }
        }
        return size + StringDecoder.decode("YF5z") + suffix;
    }

    /**
     * Turns each colon-separated line of /proc/cpuinfo into a map entry, trimming both sides and
     * replacing spaces in the key with underscores. Lines without a colon are skipped. Only the
     * text between the first and second colon is kept. Repeated keys, such as the per-core
     * processor lines, overwrite earlier ones, so the last core's value wins. On IOException the
     * entries read so far are returned.
     */
    public static HashMap readCpuInfo() {
        HashMap output = new HashMap();
        try {
            BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"));
            String line;
            while ((line = reader.readLine()) != null) {
                String[] lineData = line.split(":");
                if (lineData.length > 1) {
                    // For a line "model name : X" the key becomes model_name and is then renamed
                    // to cpu_model, with value X.
                    String key = lineData[0].trim().replace(" ", "_");
                    if (key.equals("model_name")) key = "cpu_model";
                    output.put(key, lineData[1].trim());
                }
            }
            reader.close();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return output;
    }

    // Reads the battery capacity reflectively from a hidden platform class; returns 0 on any failure.
    public final double readBatteryCapacity(Context context) {
        double batteryCapacity = 0;
        try {
            Class<?> powerProfileClass = ObjectEquality.loadClass(StringDecoder.decode("YF5a"));

            // The hidden class is built with the Context passed in, and getBatteryCapacity is
            // looked up by name through ReflectionHelper. A missing class, constructor or method,
            // or a null result unboxed into the double, all land in the catch and leave 0.
            Object powerProfileInstance = powerProfileClass.getConstructor(Context.class).newInstance(context);
            Method getAveragePowerMethod = ReflectionHelper.getMethod(powerProfileClass, "getBatteryCapacity");
            batteryCapacity = (Double) getAveragePowerMethod.invoke(powerProfileInstance);
        } catch (Throwable e) {
            TSLog.e(this.context, TSModuleInfoRiskIDImp.INSTANCE, StringDecoder.decode("YF54"), e);
        }

        return batteryCapacity;
    }

    public final String[] getCameraIds(CameraManager manager) {
        // Starts as an empty array so callers can loop without a null check. A
        // CameraAccessException is logged and returns this empty array.
        String[] cameraIds = {};
        try {
            cameraIds = manager.getCameraIdList();
        }
        catch (CameraAccessException e) {
            TSLog.e(this.context, TSModuleInfoRiskIDImp.INSTANCE, StringDecoder.decode("YF50G"), e);
        }

        return cameraIds;
    }

    /**
     * Adds one entry per id, keyed "Orientation of camera id " plus the id; if id 0 reports 90 the
     * entry maps that label to "90". The try wraps the whole loop, so a CameraAccessException on
     * one camera stops the loop and returns only the entries gathered so far. A null orientation
     * throws NullPointerException, which is not caught here and reaches collectCameras.
     */
    public final HashMap getCameraOrientations(final CameraManager manager, final String[] cameraIds) {
        HashMap cameraOrientations = new HashMap();
        try {
            for (final String cameraId : cameraIds) {
                CameraCharacteristics characteristics = manager.getCameraCharacteristics(cameraId);
                final Integer orientation = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
                cameraOrientations.put("Orientation of camera id " + cameraId, orientation.toString());
            }
        }
        catch (CameraAccessException e) {
            TSLog.e(this.context, TSModuleInfoRiskIDImp.INSTANCE, StringDecoder.decode("YF5K"), e);
        }

        return cameraOrientations;
    }

    /**
     * Joins every codec name from ALL_CODECS, encoders and decoders alike, each followed by ", ",
     * so two codecs a and b give "a, b, ". On failure it returns the names appended so far, which
     * may be an empty string.
     */
    public final String getMediaCodecs() {
        StringBuilder mediaCodecs = new StringBuilder();
        try {
            MediaCodecList mediaCodecList = new MediaCodecList(MediaCodecList.ALL_CODECS);
            MediaCodecInfo[] mediaCodecInfoList = mediaCodecList.getCodecInfos();
            for (int i = 0; i < mediaCodecInfoList.length; ++i) {
                mediaCodecs.append(mediaCodecInfoList[i].getName() + ", ");
            }
        }
        catch (Throwable e) {
            TSLog.e(this.context, TSModuleInfoRiskIDImp.INSTANCE, StringDecoder.decode("YF50C"), e);
        }
        return mediaCodecs.toString();
    }

    /**
     * Reads Wi-Fi state from the capabilities of the active network. Nothing is stored when there
     * is no active network or no capabilities. Otherwise isConnected is true only for a Wi-Fi
     * transport. A MAC address is read only when the transport info is a WifiInfo and fine
     * location permission is granted.
     */
    public final void collectWifiInfo() {
        try {
            ConnectivityManager connManager = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);

            Network activeNetwork = connManager.getActiveNetwork();
            if (activeNetwork == null)
                return;

            NetworkCapabilities capabilities = connManager.getNetworkCapabilities(activeNetwork);
            if (capabilities == null)
                return;

            // These defaults are stored when the active network is not Wi-Fi: isConnected false
            // and a null MAC.
            Boolean isConnected = false;
            String macAddress = null;

            if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                isConnected = true;
                if (capabilities.getTransportInfo() instanceof WifiInfo) {
                    WifiInfo wifiInfo = (WifiInfo)capabilities.getTransportInfo();

                    //anonymize MAC address
                    if (ContextCompat.checkSelfPermission(this.context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        macAddress = wifiInfo.getMacAddress();
                        // The platform reports the fixed 02:00:00:00:00:00 value when it withholds
                        // the real address, so that value becomes null instead of being passed to
                        // anonymize.
                        if (!macAddress.equals("02:00:00:00:00:00")) {
                            macAddress = BaseCollector.anonymize(macAddress);
                        } else {
                            macAddress = null;
                        }
                    }
                }
            }
            // Uses the literal key wifiInfo. collectWifiInfoIfAllowed checks the same key, and
            // collectWifiMac also writes it.
            dataMap.addField("wifiInfo", new WifiConnectionInfo(isConnected, macAddress));
        } catch (Throwable e) {
            TSLog.e(this.context, TSModuleInfoRiskIDImp.INSTANCE, StringDecoder.decode("YF50l"), e);
        }
    }

    /**
     * The decoded string serves three roles: ignore-list key, system service name for
     * getSystemService, and output key. Changing it affects all three.
     */
    public final void collectCameras() {
        String cameras = StringDecoder.decode("YF50H");
        try {
            if (isIgnored(cameras))
                return;

            CameraManager manager = (CameraManager) this.context.getSystemService(cameras);

            // Orientations are looked up only for ids that getCameraIds returned, so an access
            // failure there yields an empty array and an empty map.
            String[] cameraIds = getCameraIds(manager);
            HashMap cameraOrientations = getCameraOrientations(manager, cameraIds);

            dataMap.addField(cameras, new CameraInfo(cameraIds, cameraOrientations));
        } catch (Throwable e) {
            TSLog.e(this.context, TSModuleInfoRiskIDImp.INSTANCE, StringDecoder.decode("YF50v"), e);
        }
    }

    /**
     * Stores the public key data and key id of the config manager's key pair under one decoded
     * key, or two nulls when no pair is set.
     */
    public final void collectKeyPair() {
        String kr = StringDecoder.decode("YF50R");
        try {
            if (isIgnored(kr))
                return;

            // Fetches the singleton again instead of using the configHolder field; both come from
            // RiskIdConfigManager.getInstance.
            final RiskIdConfigManager configHolder = RiskIdConfigManager.getInstance(this.context);
            final TSRegularKeyPair keyPair = configHolder.keyPair;
            final String keyPairKeyId = keyPair != null ? keyPair.getKeyId() : null;
            final String keyPairPublicKey = keyPair != null ? keyPair.getPublicKeyData() : null;

            dataMap.addField(kr, new KeyInfo(keyPairPublicKey, keyPairKeyId));
        } catch (Throwable e) {
            TSLog.e(this.context, TSModuleInfoRiskIDImp.INSTANCE, StringDecoder.decode("YF50z"), e);
        }
    }

    /**
     * The decoded failure text serves two purposes: it is the value stored when no enabled input
     * method matches, and it is the log message on failure.
     */
    public final void collectInputMethod() {
        String input = StringDecoder.decode("YF50a");
        String collectionFailed = StringDecoder.decode("YF504");
        try {
            if (isIgnored(input))
                return;

            InputMethodManager inputManager = (InputMethodManager) this.context.getSystemService(Context.INPUT_METHOD_SERVICE);
            dataMap.addField(input, getDefaultInputMethod(this.context.getContentResolver(), inputManager, collectionFailed));

        } catch (Throwable e) {
            TSLog.e(this.context, TSModuleInfoRiskIDImp.INSTANCE, collectionFailed, e);
        }

    }

    /**
     * Unlike most helpers, this method has no try block. An exception from the eSIM or
     * subscription services therefore propagates into collectAll and skips every step after it.
     */
    public final void collectEsimState() {
        final String esimId = StringDecoder.decode("YF50J");
        if (isIgnored(esimId))
            return;

        EuiccManager eSimManager = (EuiccManager) this.context.getSystemService(StringDecoder.decode("YF50K"));
        // A missing EuiccManager counts as disabled, so false is still stored.
        Boolean isEsimEnabled = eSimManager != null && eSimManager.isEnabled();

        dataMap.addField(esimId, isEsimEnabled);

        // When eSIM is enabled, record whether an active embedded opportunistic subscription exists.
        if (isEsimEnabled) {
            final String esimOperatorInfoId = StringDecoder.decode("YF50e");
            if (isIgnored(esimOperatorInfoId))
                return;

            SubscriptionManager manager = SubscriptionManager.from(this.context.getApplicationContext());
            if (manager == null)
                return;

            // The permission named by the decoded string is checked before the subscription list
            // is read. Without it, the method returns having stored only the enabled flag.
            if (ContextCompat.checkSelfPermission(this.context, StringDecoder.decode("YF50g")) != PackageManager.PERMISSION_GRANTED) {
                return;
            }

            Boolean hasEmbeddedSubs = false;
            final List<SubscriptionInfo> activeSubs = manager.getActiveSubscriptionInfoList();
            // A null subscription list is treated as empty, which leaves the flag false. The flag
            // becomes true if any active subscription is both embedded and opportunistic, and
            // later subscriptions cannot reset it.
            for (SubscriptionInfo si : activeSubs != null ? activeSubs : new ArrayList<SubscriptionInfo>()) {
                if (si.isEmbedded() && si.isOpportunistic())
                    hasEmbeddedSubs = true;
            }
            dataMap.addField(esimOperatorInfoId, hasEmbeddedSubs);
        }
    }

    /**
     * Stores the OpenGL ES version string from the device configuration info.
     */
    public final void collectGlEsVersion() {
        String glEsVersion = StringDecoder.decode("YF50j");
        try {
            if (isIgnored(glEsVersion))
                return;

            ActivityManager am = (ActivityManager)this.context.getSystemService(Context.ACTIVITY_SERVICE);
            dataMap.addField(glEsVersion, am.getDeviceConfigurationInfo().getGlEsVersion());
        } catch (Throwable e) {
            TSLog.e(this.context, TSModuleInfoRiskIDImp.INSTANCE, StringDecoder.decode("YF50h"), e);
        }
    }

    /**
     * Walks every id that InputDevice reports and builds the whole list before storing it. A
     * failure on any device drops the entire list and is only logged; one example is a device
     * removed between getDeviceIds and getDevice, which makes getDevice return null.
     */
    public final void collectInputDevices() {
        String inputDevice = StringDecoder.decode("YF50S");
        try {
            if (isIgnored(inputDevice))
                return;

            ArrayList<InputDeviceInfo> devices = new ArrayList<>();
            for (int id : InputDevice.getDeviceIds()) {
                InputDevice inputDevice_ = InputDevice.getDevice(id);
                devices.add(new InputDeviceInfo(inputDevice_));
            }
            dataMap.addField(inputDevice, devices);

        } catch (Throwable e) {
            TSLog.e(this.context, TSModuleInfoRiskIDImp.INSTANCE, StringDecoder.decode("YF502"), e);
        }

    }

    /**
     * Not gated by isIgnored; the result goes under the literal key packageInstallerSource. API 30
     * and later use InstallSourceInfo, and older versions use getInstallerPackageName. In both
     * cases a null installer becomes the decoded unknown value. If the lookup throws, nothing is
     * stored and the unknown value is used as the log message.
     */
    public final void collectInstallSource() {
        final String installerId = StringDecoder.decode("YF50d");
        final String unknown = StringDecoder.decode("YF50s");

        PackageManager pm = this.context.getPackageManager();
        String installer = unknown;
        String packageName = this.context.getApplicationContext().getPackageName();
        try {
            // API 30+ reads the install source; older versions use getInstallerPackageName
            if (Build.VERSION.SDK_INT >= 30 ) {
                InstallSourceInfo installSrc = pm.getInstallSourceInfo(packageName);
                installer = installSrc.getInstallingPackageName();
                if (installer == null) {
                    installer = unknown;
                }
            } else {
                installer = pm.getInstallerPackageName(packageName);
                if (installer == null) {
                    installer = unknown;
                }
            }

            // Also writes the installer to the platform log under a fixed tag, separately from
            // TSLog.
            Log.d("zaq", installerId + installer);

            dataMap.addField("packageInstallerSource", installer);
        } catch (Throwable e) {
            TSLog.e(this.context, TSModuleInfoRiskIDImp.INSTANCE, unknown, e);
        }
    }

    /**
     * Not gated by isIgnored. isDebuggerConnected is called twice, so the logged value is a second
     * reading and can differ from the stored one.
     */
    public final void collectDebuggerState() {
        String des = StringDecoder.decode("YF50t");
        try {
            dataMap.put("isDebuggerEnabled", Debug.isDebuggerConnected());
            TSLog.d(this.context, TSModuleInfoRiskIDImp.INSTANCE, des + Debug.isDebuggerConnected());

        } catch (Throwable e) {
            TSLog.e(this.context, TSModuleInfoRiskIDImp.INSTANCE, StringDecoder.decode("YF5YZ"), e);
        }
    }

    /**
     * Stores the raw default input method setting under defaultKeyboard, with no ignore check; the
     * value may be null. collectInputMethod reads the same setting but stores it only when it
     * matches an enabled input method.
     */
    public final void collectDefaultKeyboard() {
        String de = StringDecoder.decode("YF5Y0");
        try {
            String defaultInputMethod = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
            dataMap.addField("defaultKeyboard", defaultInputMethod);
            TSLog.d(this.context, TSModuleInfoRiskIDImp.INSTANCE, de + defaultInputMethod);

        } catch (Throwable e) {
            TSLog.e(this.context, TSModuleInfoRiskIDImp.INSTANCE, StringDecoder.decode("YF5YY"), e);
        }
    }

    /**
     * Does nothing when the shared location collector reports collection disabled or the location
     * key is ignored. Otherwise it calls fetchLocationBlocking with a LastKnownConfig built from
     * the context, and stores the wrapped result whether or not it is valid.
     */
    public final void collectLocation() {
        String locationTag = StringDecoder.decode("YF5Yo");
        final LocationCollector collector = DefaultLocationCollector.getInstance(this.context);

        if (collector.isCollectionDisabled() || isIgnored(StringDecoder.decode("YF5Y6"))) {
            TSLog.d(this.context, TSModuleInfoRiskIDImp.INSTANCE, StringDecoder.decode("YF5Y5"));
            return;
        }

        try {
            TSLog.d(this.context, TSModuleInfoRiskIDImp.INSTANCE, "[location]: " + "Collecting location data for device metadata event");
            final SessionInfo locationInfo = collector.fetchLocationBlocking(new LastKnownConfig(this.context));
            final LocationPayload payload = new LocationPayload(locationInfo);
            dataMap.addField(StringDecoder.decode("YF5Y6"), payload);

            // Only log the payload when the location result is valid.
            if (locationInfo.isValid()) {
                TSLog.d(this.context, TSModuleInfoRiskIDImp.INSTANCE, locationTag + payload);
            }
        } catch (Throwable e) {
            TSLog.e(this.context, TSModuleInfoRiskIDImp.INSTANCE, StringDecoder.decode("YF5YF"), e);
        }
    }


    public final void collectRingtone() {
        String rt = StringDecoder.decode("YF5YN");
        try {
            if (isIgnored(rt))
                return;

            // Stores the Ringtone object for the default ringtone URI itself, not its title or URI
            // string.
            Uri ringToneUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
            Ringtone ringTone = RingtoneManager.getRingtone(this.context, ringToneUri);

            dataMap.addField(rt, ringTone);
        } catch (Throwable e) {
            TSLog.e(this.context, TSModuleInfoRiskIDImp.INSTANCE, StringDecoder.decode("YF5YM"), e);
        }
    }

    /**
     * Combines four checks into one SecurityInfo: whether the keyguard is secured, the names of
     * installed security providers, the storage encryption status as text, and the codec list.
     * Each check has its own catch, so a failure leaves that check's default (false, an empty
     * array, or the decoded fallback) and the other checks still run.
     */
    public final void collectSecurity() {
        String security = StringDecoder.decode("YF5Ym");
        String oops = StringDecoder.decode("YF5YV");
        try {
            if (isIgnored(security))
                return;

            KeyguardManager keyguardManager = (KeyguardManager) this.context.getSystemService(Context.KEYGUARD_SERVICE);
            DevicePolicyManager dpManager = (DevicePolicyManager) this.context.getSystemService(Context.DEVICE_POLICY_SERVICE);

            Boolean pw;
            try {
                pw = keyguardManager.isKeyguardSecure();
            } catch (NullPointerException e) {
                TSLog.e(this.context, TSModuleInfoRiskIDImp.INSTANCE, "Failed to get pin security state", e);
                pw = false;
            }

            String[] providerNames = {};
            try {
                Provider[] providers = Security.getProviders();
                // The array is sized to the provider count before filling, so if a name read fails
                // partway the earlier slots stay filled and the rest stay null.
                providerNames = new String[providers.length];
                for (int i = 0; i < providers.length; i++) {
                    providerNames[i] = providers[i].getName();
                }
            }
            catch (Throwable e) {
                TSLog.e(this.context, TSModuleInfoRiskIDImp.INSTANCE, oops, e);
            }

            String status = oops;

            try {
                // Maps each DevicePolicyManager status constant to a text label. Any other value
                // leaves status at the decoded fallback, and so does a null DevicePolicyManager
                // through the catch below.
                switch (dpManager.getStorageEncryptionStatus()) {
                    case DevicePolicyManager.ENCRYPTION_STATUS_UNSUPPORTED:
                        status = "unsupported";
                        break;
                    case DevicePolicyManager.ENCRYPTION_STATUS_INACTIVE:
                        status = "inactive";
                        break;
                    case DevicePolicyManager.ENCRYPTION_STATUS_ACTIVATING:
                        status = "activating";
                        break;
                    case DevicePolicyManager.ENCRYPTION_STATUS_ACTIVE:
                        status = "active";
                        break;
                    case DevicePolicyManager.ENCRYPTION_STATUS_ACTIVE_PER_USER:
                        status = "active per user";
                        break;
                }
            } catch (NullPointerException e) {
                TSLog.e(this.context, TSModuleInfoRiskIDImp.INSTANCE, "Failed to get encryption status", e);
                status = oops;
            }
            // getMediaCodecs runs here, inside the outer try, and handles its own failures.
            dataMap.addField(security, new SecurityInfo(pw, providerNames, status, getMediaCodecs()));
        } catch (Throwable e) {
            TSLog.e(this.context, TSModuleInfoRiskIDImp.INSTANCE, oops, e);
        }
    }

    /**
     * Reads system, secure and global settings one key at a time. Each read has its own try, so a
     * failure is logged with the shared decoded message and the next key still runs.
     */
    public final void collectSettings() {
        String settings = StringDecoder.decode("YF5Yi");
        if (!isIgnored(settings)){
            try {
                dataMap.addField(settings, Settings.System.getString(context.getContentResolver(), (Settings.System.SCREEN_OFF_TIMEOUT)));
            } catch (Throwable e) {
                TSLog.e(this.context, TSModuleInfoRiskIDImp.INSTANCE, StringDecoder.decode("YF5Yu"), e);
            }
        }

        final String timeC = StringDecoder.decode("YF5YB");
        if (!isIgnored(timeC)) {
            try {
                dataMap.addField(timeC, Settings.System.getString(context.getContentResolver(), (Settings.System.TIME_12_24)));
            } catch (Throwable e) {
                TSLog.e(this.context, TSModuleInfoRiskIDImp.INSTANCE, StringDecoder.decode("YF5Yu"), e);
            }
        }

        final String alarmKey = StringDecoder.decode("YF5Yn");
        if (!isIgnored(alarmKey)) {
            try {
                dataMap.addField(alarmKey, Settings.System.getString(context.getContentResolver(), (Settings.System.ALARM_ALERT)));
            } catch (Throwable e) {
                TSLog.e(this.context, TSModuleInfoRiskIDImp.INSTANCE, StringDecoder.decode("YF5Yu"), e);
            }
        }

        // Everything from here to the end of the method, from font scale through OS version, is
        // nested inside this block. Putting the end-call key on the ignore list therefore also
        // skips all of those reads.
        final String endCallKey = StringDecoder.decode("YF5Yp");
        if (!isIgnored(endCallKey)) {
            try {
                // Reads end_button_behavior by its raw name; getString returns null when the
                // setting is absent.
                dataMap.addField(endCallKey, Settings.System.getString(this.context.getContentResolver(), "end_button_behavior"));
            } catch (Throwable e) {
                TSLog.e(this.context, TSModuleInfoRiskIDImp.INSTANCE, StringDecoder.decode("YF5Yu"), e);
            }

            final String fontScaleKey = StringDecoder.decode("YF5YP");
            if (!isIgnored(fontScaleKey)) {
                try {
                    dataMap.addField(fontScaleKey, Settings.System.getString(this.context.getContentResolver(), (Settings.System.FONT_SCALE)));
                } catch (Throwable e) {
                    TSLog.e(this.context, TSModuleInfoRiskIDImp.INSTANCE, StringDecoder.decode("YF5Yu"), e);
                }
            }


            final String transitionAnimationScaleKey = StringDecoder.decode("YF5Yy");
            if (!isIgnored(transitionAnimationScaleKey)) {
                try {
                    dataMap.addField(transitionAnimationScaleKey, Settings.System.getString(this.context.getContentResolver(), (Settings.Global.TRANSITION_ANIMATION_SCALE)));
                } catch (Throwable e) {
                    TSLog.e(this.context, TSModuleInfoRiskIDImp.INSTANCE, StringDecoder.decode("YF5Yu"), e);
                }
            }

            final String windowAnimationScaleKey = StringDecoder.decode("YF5Y8");
            if (!isIgnored(windowAnimationScaleKey)) {
                try {
                    dataMap.addField(windowAnimationScaleKey, Settings.System.getString(this.context.getContentResolver(), (Settings.Global.WINDOW_ANIMATION_SCALE)));
                } catch (Throwable e) {
                    TSLog.e(this.context, TSModuleInfoRiskIDImp.INSTANCE, StringDecoder.decode("YF5Yu"), e);
                }
            }

            final String isAbdEnabledKey = StringDecoder.decode("YF5Yk");
            if (!isIgnored(isAbdEnabledKey)) {
                try {
                    // getInt falls back to 1 when the setting is missing, so an absent ADB setting
                    // is stored as true. The stored value is the Boolean from the > 0 comparison.
                    dataMap.put(isAbdEnabledKey, Settings.System.getInt(this.context.getContentResolver(), (Settings.Global.ADB_ENABLED), 1) > 0);
                } catch (Throwable e) {
                    TSLog.e(this.context, TSModuleInfoRiskIDImp.INSTANCE, StringDecoder.decode("YF5Yu"), e);
                }
            }

            final String isRttKey = StringDecoder.decode("YF5YQ");
            if (!isIgnored(isRttKey)) {
                try {
                    // RTT mode defaults to 0, so a missing setting reads as false; any positive
                    // mode counts as true.
                    dataMap.put(isRttKey, Settings.Secure.getInt(this.context.getContentResolver(), (Settings.Secure.RTT_CALLING_MODE), 0) > 0);
                } catch (Throwable e) {
                    TSLog.e(this.context, TSModuleInfoRiskIDImp.INSTANCE, StringDecoder.decode("YF5Yu"), e);
                }
            }

            // whether touch exploration is enabled
            final String isForceTouch = StringDecoder.decode("YF5Y7");
            if (!isIgnored(isForceTouch)) {
                try {
                    dataMap.put(isForceTouch, Settings.Secure.getInt(this.context.getContentResolver(), Settings.Secure.TOUCH_EXPLORATION_ENABLED, 0) > 0);
                } catch (Throwable e) {
                    TSLog.e(this.context, TSModuleInfoRiskIDImp.INSTANCE, StringDecoder.decode("YF5Yu"), e);
                }
            }

            final String autoPunctuate = StringDecoder.decode("YF5Yr");
            if (!isIgnored(autoPunctuate)) {
                try {
                    // auto_punctuate, and auto_replace below, default to 1, so missing values are
                    // stored as true.
                    dataMap.put(autoPunctuate, Settings.System.getInt(this.context.getContentResolver(), "auto_punctuate", 1) > 0);
                } catch (Throwable e) {
                    TSLog.e(this.context, TSModuleInfoRiskIDImp.INSTANCE, StringDecoder.decode("YF5Yu"), e);
                }
            }

            final String autoReplace = StringDecoder.decode("YF5YW");
            if (!isIgnored(autoReplace)) {
                try {
                    dataMap.put(autoReplace, Settings.System.getInt(this.context.getContentResolver(), "auto_replace", 1) > 0);
                } catch (Throwable e) {
                    TSLog.e(this.context, TSModuleInfoRiskIDImp.INSTANCE, StringDecoder.decode("YF5Yu"), e);
                }
            }

            // Data Roaming Enabled
            final String isDataRoamingEnable = StringDecoder.decode("YF5Yx");
            if (!isIgnored(isDataRoamingEnable)) {
                try {
                    TelephonyManager telephonyManager1 =
                            (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    // The telephony feature check runs first, so on devices without telephony the
                    // short-circuit skips TelephonyManager and stores false.
                    boolean isDataRoamingEnabled1 =  context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY) && telephonyManager1.isDataRoamingEnabled();
                    dataMap.put(isDataRoamingEnable, isDataRoamingEnabled1);
                } catch (Throwable e) {
                    TSLog.e(this.context, TSModuleInfoRiskIDImp.INSTANCE, StringDecoder.decode("YF5Yu"), e);
                }
            }

            // if Developer Mode is Enabled
            final String isDeveloperMode = StringDecoder.decode("YF5YO");
            if (!isIgnored(isDeveloperMode)) {
                try {
                    // Stored as a Boolean through addField; only a stored 0 or a missing value
                    // gives false.
                    dataMap.addField(isDeveloperMode, Settings.Secure.getInt(context.getContentResolver(), Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0) != 0);
                }
                catch (Throwable e) {
                    TSLog.e(this.context, TSModuleInfoRiskIDImp.INSTANCE, StringDecoder.decode("YF5Yu"), e);
                }
            }
            final String osVersion = StringDecoder.decode("YF5Yb");
            if (!isIgnored(osVersion)) {
                try {
                    // os.version is the runtime system property, which on Android reports the
                    // kernel version string.
                    dataMap.addField(osVersion, System.getProperty("os.version"));
                }
                catch (Throwable e) {
                    TSLog.e(this.context, TSModuleInfoRiskIDImp.INSTANCE, StringDecoder.decode("YF5Yu"), e);
                }
            }
        }
    }

    /**
     * The country comes from the app's own configuration. The locale list comes from
     * Resources.getSystem, so it reflects system preferences and can differ from the app's. Asset
     * locales come from the app's AssetManager.
     */
    public final void collectLocale() {
        String locale = StringDecoder.decode("YF5YU");
        try {
            if (isIgnored(locale))
                return;

            Configuration configuration = this.context.getResources().getConfiguration();
            AssetManager am = this.context.getAssets();

            final LocaleListCompat localesList = ConfigurationCompat.getLocales(Resources.getSystem().getConfiguration());
            final int count = localesList.size();
            String[] locales = new String[count];
            // Copies each system locale's toString form, such as en_US, keeping the user's
            // preference order.
            for (int i = 0; i < count; ++i) {
                locales[i] = localesList.get(i).toString();
            }

            // The time zone display name is the long standard-time name in the default locale; the
            // language is the default Locale's language code.
            dataMap.addField(locale, new LocaleInfo(TimeZone.getDefault().getDisplayName(), Locale.getDefault().getLanguage(), configuration.locale.getCountry(), am.getLocales(), locales));
        } catch (Throwable e) {
            TSLog.e(this.context, TSModuleInfoRiskIDImp.INSTANCE, StringDecoder.decode("YF5YA"), e);
        }
    }

    /**
     * Not gated by isIgnored. The offset is taken at the current instant, so daylight saving is
     * included. It is stored in minutes next to the zone id.
     */
    public final void collectTimezone() {
        try {
            TimeZone timeZone = TimeZone.getDefault();

            long offsetMillis = (timeZone.getOffset(Calendar.getInstance(timeZone).getTimeInMillis()));

            // The long divisions run before the float conversion, so seconds and minutes are
            // truncated. UTC+5:30 gives 19,800,000 ms, then 19,800 s, then 330.0; UTC-3:30 gives
            // -210.0.
            float offsetMinutes = offsetMillis / 1000 / 60;

            String timeZoneInfo = TimeZone.getDefault().getID();

            dataMap.addField("timezone", timeZoneInfo);
            dataMap.addField("timezoneOffset", offsetMinutes);
        } catch (Throwable e) {
            TSLog.e(this.context, TSModuleInfoRiskIDImp.INSTANCE, StringDecoder.decode("YF5YL"), e);
        }

    }

    // Collects Wi-Fi info when the network state permission is granted.
    public final void collectWifiInfoIfAllowed() {
        try {
            // The ignore check uses the literal key wifiInfo, and ACCESS_NETWORK_STATE must be
            // granted. Exceptions are caught by the inner catch; errors reach the outer catch,
            // which logs a different message.
            if (!isIgnored("wifiInfo")) {
                try {
                    if (ContextCompat.checkSelfPermission(this.context, Manifest.permission.ACCESS_NETWORK_STATE)
                            == PackageManager.PERMISSION_GRANTED)
                        collectWifiInfo();
                } catch (Exception e) {
                    TSLog.e(this.context, TSModuleInfoRiskIDImp.INSTANCE, "Could not collect wifi info", e);
                }
            }
        } catch (Throwable e) {
            TSLog.e(this.context, TSModuleInfoRiskIDImp.INSTANCE, StringDecoder.decode("YF5YX"), e);
        }
    }

    /**
     * Reads Wi-Fi through WifiManager.getConnectionInfo instead of network capabilities. It still
     * stores a WifiConnectionInfo when the inner read fails, carrying whatever values were set
     * before the failure.
     */
    public final void collectWifiMac() {
        try {
            Boolean isConnected = false;
            String macAddress = null;

            try {
                WifiManager wm = (WifiManager) this.context.getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = wm.getConnectionInfo();
                // isConnected becomes true whenever connection info is returned; association state
                // is not checked.
                if (wifiInfo != null) {
                    isConnected = true;
                }
                macAddress = wifiInfo.getMacAddress();
                if (!macAddress.equals("02:00:00:00:00:00")) {
                    //anonymize MAC address
                    macAddress = BaseCollector.anonymize(macAddress);
                } else {
                    macAddress = null;
                }
            }
            catch (Throwable e) {
                TSLog.e(this.context, TSModuleInfoRiskIDImp.INSTANCE, "Could not collect wifi mac", e);
            }

            dataMap.addField("wifiInfo", new WifiConnectionInfo(isConnected, macAddress));
        } catch (Throwable e) {
            TSLog.e(this.context, TSModuleInfoRiskIDImp.INSTANCE, StringDecoder.decode("YF5Y1"), e);
        }
    }

    /**
     * Inline blocks cover display, battery, storage, build constants, telephony, CPU, sensors,
     * USB, environment and data directory. The helper calls follow in a fixed order. Each group
     * checks its own ignore key and, in most cases, its own try.
     */
    @Override
    public final boolean collectAll(CollectedEvent dataMap, BaseCollector.CollectorCallback cb) {
        final String isBlocked = StringDecoder.decode("YF5S");
        final String collectBat = StringDecoder.decode("YF52");
        final String collectMet = StringDecoder.decode("YF5d");
        final String deviceInfoTag = StringDecoder.decode("YF5s");

        // Must come before every helper call below, because the helpers read this field and not
        // the parameter.
        this.dataMap = dataMap;

        TSLog.d(this.context, TSModuleInfoRiskIDImp.INSTANCE, StringDecoder.decode("YF5t"));

        try {
            if (!isIgnored(collectMet)) {
                int portraitHeight;
                int landscapeHeight;
                int portraitWidth;
                int landscapeWidth;

                final String windowServiceTag = StringDecoder.decode("YF50Z");
                // On API 30 and later, one pair comes from the app's display metrics and the other
                // from the maximum window bounds. Older versions call getMetrics and
                // getRealMetrics on the default display instead. Both branches pass the decoded
                // window service string to getSystemService.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    landscapeHeight = context.getResources().getDisplayMetrics().heightPixels;
                    landscapeWidth = context.getResources().getDisplayMetrics().widthPixels;

                    portraitHeight = ((WindowManager) context.getSystemService(windowServiceTag))
                            .getMaximumWindowMetrics().getBounds().height();
                    portraitWidth = ((WindowManager) context.getSystemService(windowServiceTag))
                            .getMaximumWindowMetrics().getBounds().width();

                    dataMap.addField(collectMet, new DisplayInfo(portraitHeight, portraitWidth, landscapeHeight, landscapeWidth));
                } else {
                    WindowManager windowManager = (WindowManager) context.getSystemService(windowServiceTag);
                    Display display = windowManager.getDefaultDisplay();

                    DisplayMetrics outMetrics = new DisplayMetrics();

                    display.getRealMetrics(outMetrics);
                    portraitHeight = outMetrics.heightPixels;
                    portraitWidth = outMetrics.widthPixels;

                    DisplayMetrics landscapeMetric = new DisplayMetrics();
                    display.getMetrics(landscapeMetric);
                    landscapeHeight = landscapeMetric.heightPixels;
                    landscapeWidth = landscapeMetric.widthPixels;

                    dataMap.addField(collectMet, new DisplayInfo(portraitHeight, portraitWidth, landscapeHeight, landscapeWidth));
                }
            }
        } catch (Throwable e) {
            TSLog.e(this.context, TSModuleInfoRiskIDImp.INSTANCE, deviceInfoTag, e);
        }

        try {
            if (!isIgnored(collectBat)) {
                // ReceiverCompat is given a null receiver and a filter for the sticky battery
                // broadcast; the returned Intent is read as the latest battery status. API 33 and
                // later also pass RECEIVER_NOT_EXPORTED. A null Intent fails on the first
                // getIntExtra, and the catch below drops the battery entry.
                IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
                final Intent batteryStatus;
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                    batteryStatus = ReceiverCompat.registerReceiver(this.context, null, ifilter);
                } else {
                    batteryStatus = ReceiverCompat.registerReceiver(this.context, null, ifilter, Context.RECEIVER_NOT_EXPORTED);
                }

                int status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
                // A FULL status counts as charging, the same as CHARGING.
                boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING ||
                        status == BatteryManager.BATTERY_STATUS_FULL;

                // level is relative to batteryLevelScale below, so the percentage is level * 100 /
                // scale; for example, 45 of 100 is 45 percent. Missing extras give -1.
                int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);

                int health = batteryStatus.getIntExtra(BatteryManager.EXTRA_HEALTH, 0);
                String healthString;
                switch (health) {
                    case BatteryManager.BATTERY_HEALTH_COLD:
                        healthString = "cold";
                        break;
                    case BatteryManager.BATTERY_HEALTH_DEAD:
                        healthString = "dead";
                        break;
                    case BatteryManager.BATTERY_HEALTH_GOOD:
                        healthString = "good";
                        break;
                    case BatteryManager.BATTERY_HEALTH_OVERHEAT:
                        healthString = "overheat";
                        break;
                    case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
                        healthString = "over voltage";
                        break;
                    case BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE:
                        healthString = "unspecified failure";
                        break;
                    default:
                        healthString = "unknown";
                }

                // Temperature and voltage are stored as the raw intent values, or -1 when missing.
                int temperature = batteryStatus.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1);

                int voltage = batteryStatus.getIntExtra(BatteryManager.EXTRA_VOLTAGE, -1);

                int batteryLevelScale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

                int pluggedStatus = batteryStatus.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
                String pluggedStatusString;
                // Only AC, USB and wireless get names. A missing extra (-1), 0, or any other
                // source such as a dock falls to unplugged.
                switch (pluggedStatus) {
                    case BatteryManager.BATTERY_PLUGGED_AC:
                        pluggedStatusString = "battery plugged AC";
                        break;
                    case BatteryManager.BATTERY_PLUGGED_USB:
                        pluggedStatusString = "battery plugged USB";
                        break;
                    case BatteryManager.BATTERY_PLUGGED_WIRELESS:
                        pluggedStatusString = "battery plugged Wireless";
                        break;
                    default:
                        pluggedStatusString = "unplugged";
                }

                boolean isBatteryPresent = batteryStatus.getBooleanExtra(BatteryManager.EXTRA_PRESENT, false);

                // Returns 0 instead of throwing, so a missing hidden class does not cancel the
                // battery entry.
                double batteryCapacity = readBatteryCapacity(this.context);

                dataMap.addField(collectBat, new BatteryInfo(isCharging, level, healthString, temperature, voltage, batteryLevelScale, pluggedStatusString, isBatteryPresent, batteryCapacity));
            }
        } catch (Throwable e) {
            TSLog.e(this.context, TSModuleInfoRiskIDImp.INSTANCE, deviceInfoTag, e);
        }

        try {
            if (!isIgnored(isBlocked)) {
                ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
                activityManager.getMemoryInfo(memoryInfo);

                // Internal figures come from the data directory and external figures from the
                // primary external storage directory. Each total or free size is block count times
                // block size in bytes, passed through formatSize. If either StatFs fails, the
                // whole storage entry is skipped.
                File path = Environment.getDataDirectory();
                File externalStorage = Environment.getExternalStorageDirectory();

                StatFs stat = new StatFs(path.getPath());
                StatFs statExternal = new StatFs(externalStorage.getPath());

                long blockSize = stat.getBlockSizeLong();
                long externalBlockSize = statExternal.getBlockSizeLong();

                long totalBlocks = stat.getBlockCountLong();
                long externalTotalBlocks = statExternal.getBlockCountLong();

                long availableBlocks = stat.getAvailableBlocksLong();
                long externalAvailAbleBlocks = statExternal.getAvailableBlocksLong();

                long totalRam = memoryInfo.totalMem;

                // Get the Internal Storage
                String internalStorageTotal = formatSize(totalBlocks * blockSize);

                // Get the External Storage
                String externalStorageTotal = formatSize(externalTotalBlocks * externalBlockSize);

                // Calculate the available internal storage
                String internalAvailableGB = formatSize(availableBlocks * blockSize);

                // Calculate the available external storage
                String externalAvailableGB = formatSize(externalAvailAbleBlocks * externalBlockSize);

                // Total RAM also goes through formatSize, so all five values follow the same unit
                // rules.
                dataMap.addField(isBlocked, new StorageInfo(formatSize(totalRam), internalStorageTotal, externalStorageTotal, internalAvailableGB, externalAvailableGB));
            }
        } catch (Throwable e) {
            TSLog.e(this.context, TSModuleInfoRiskIDImp.INSTANCE, deviceInfoTag, e);
        }

        // Each Build constant below has its own decoded ignore key. These reads are static field
        // accesses and sit outside any try.
        final String manuKey = StringDecoder.decode("YF500");
        if (!isIgnored(manuKey))
            dataMap.addField(manuKey, Build.MANUFACTURER);

        final String deviceModelKey = StringDecoder.decode("YF50Y");
        if (!isIgnored(deviceModelKey))
            dataMap.addField(deviceModelKey, Build.DEVICE);

        final String boardKey = StringDecoder.decode("YF50o");
        if (!isIgnored(boardKey))
            dataMap.addField(boardKey, Build.BOARD);

        final String bootLoaderKey = StringDecoder.decode("YF506");
        if (!isIgnored(bootLoaderKey))
            dataMap.addField(bootLoaderKey, Build.BOOTLOADER);

        final String brandKey = StringDecoder.decode("YF50F");
        if (!isIgnored(brandKey))
            dataMap.addField(brandKey, Build.BRAND);
        final String displayKey = StringDecoder.decode("YF505");
        if (!isIgnored(displayKey))
            dataMap.addField(displayKey, Build.DISPLAY);
        final String fingerPrintKey = StringDecoder.decode("YF50N");
        if (!isIgnored(fingerPrintKey))
            dataMap.addField(fingerPrintKey, Build.FINGERPRINT);

        final String hardwareKey = StringDecoder.decode("YF50M");
        if (!isIgnored(hardwareKey))
            dataMap.addField(hardwareKey, Build.HARDWARE);
        final String hostKey = StringDecoder.decode("YF50m");
        if (!isIgnored(hostKey))
            dataMap.addField(hostKey, Build.HOST);
        final String idKey = StringDecoder.decode("YF50V");
        if (!isIgnored(idKey))
            dataMap.addField(idKey, Build.ID);
        final String modelKey = StringDecoder.decode("YF50i");
        if (!isIgnored(modelKey))
            dataMap.addField(modelKey, Build.MODEL);
        final String pnKey = StringDecoder.decode("YF50u");
        // Product, and the four API 31 values below, are checked against one decoded key but
        // stored under a different decoded key, so the ignore list and the output use different
        // names.
        if (!isIgnored(pnKey))
            dataMap.addField(StringDecoder.decode("YF50B"), Build.PRODUCT);

        // SKU, ODM SKU, SoC manufacturer and SoC model exist only from API 31, hence the version
        // guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            final String skuKey = StringDecoder.decode("YF50n");
            if (!isIgnored(skuKey))
                dataMap.addField(StringDecoder.decode("YF50p"), Build.SKU);
            final String odmSkuKey = StringDecoder.decode("YF50P");
            if (!isIgnored(odmSkuKey))
                dataMap.addField(StringDecoder.decode("YF50y"), Build.ODM_SKU);
            final String MfrKey = StringDecoder.decode("YF508");
            if (!isIgnored(MfrKey))
                dataMap.addField(StringDecoder.decode("YF50k"), Build.SOC_MANUFACTURER);
            final String MdlKey = StringDecoder.decode("YF50Q");
            if (!isIgnored(MdlKey))
                dataMap.addField(StringDecoder.decode("YF507"), Build.SOC_MODEL);
        }

        final String supported32BitKey = StringDecoder.decode("YF50r");
        if (!isIgnored(supported32BitKey)) {
            try {
                // The three ABI arrays are stored whole under literal keys, while their ignore
                // keys are decoded strings.
                dataMap.addField("supported32BitAbis", Build.SUPPORTED_32_BIT_ABIS);
            } catch (Throwable e) {
                TSLog.e(this.context, TSModuleInfoRiskIDImp.INSTANCE, deviceInfoTag, e);
            }
        }

        final String supported64BitKey = StringDecoder.decode("YF50W");
        if (!isIgnored(supported64BitKey)) {
            try {
                dataMap.addField("supported64BitAbis", Build.SUPPORTED_64_BIT_ABIS);
            } catch (Throwable e) {
                TSLog.e(this.context, TSModuleInfoRiskIDImp.INSTANCE, deviceInfoTag, e);
            }
        }

        final String supportedabiKey = StringDecoder.decode("YF50x");
        if (!isIgnored(supportedabiKey)) {
            try {
                dataMap.addField("supportedAbis", Build.SUPPORTED_ABIS);
            } catch (Throwable e) {
                TSLog.e(this.context, TSModuleInfoRiskIDImp.INSTANCE, deviceInfoTag, e);
            }
        }

        final String abitypeKey = StringDecoder.decode("YF50O");
        if (!isIgnored(abitypeKey)) {
            try {
                // The first entry is the device's most preferred ABI. An empty array would throw,
                // the exception is logged, and abiType is left absent.
                dataMap.addField("abiType", Build.SUPPORTED_ABIS[0]);
            } catch (Throwable e) {
                TSLog.e(this.context, TSModuleInfoRiskIDImp.INSTANCE, deviceInfoTag, e);
            }
        }

        final String tagsKey = StringDecoder.decode("YF50b");
        if (!isIgnored(tagsKey)) {
            try {
                dataMap.addField("tags", Build.TAGS);
            } catch (Throwable e) {
                TSLog.e(this.context, TSModuleInfoRiskIDImp.INSTANCE, deviceInfoTag, e);
            }
        }

        final String buildTimeKey = StringDecoder.decode("YF50U");
        if (!isIgnored(buildTimeKey)) {
            try {
                // Build.TIME is milliseconds since the epoch, boxed to Long.
                dataMap.addField("buildTime", Long.valueOf(Build.TIME));
            } catch (Throwable e) {
                TSLog.e(this.context, TSModuleInfoRiskIDImp.INSTANCE, deviceInfoTag, e);
            }
        }
        final String buildTypeKey = StringDecoder.decode("YF50A");
        if (!isIgnored(buildTypeKey)) {
            try {
                dataMap.addField("buildType", Build.TYPE);
            } catch (Throwable e) {
                TSLog.e(this.context, TSModuleInfoRiskIDImp.INSTANCE, deviceInfoTag, e);
            }
        }
        final String buildUserKey = StringDecoder.decode("YF50L");
        if (!isIgnored(buildUserKey)) {
            try {
                dataMap.addField("buildUser", Build.USER);
            } catch (Throwable e) {
                TSLog.e(this.context, TSModuleInfoRiskIDImp.INSTANCE, deviceInfoTag, e);
            }
        }
        final String radioVersionKey = StringDecoder.decode("YF50X");
        if (!isIgnored(radioVersionKey)) {
            try {
                dataMap.addField("radioVersion", Build.getRadioVersion());
            } catch (Throwable e) {
                TSLog.e(this.context, TSModuleInfoRiskIDImp.INSTANCE, deviceInfoTag, e);
            }
        }
        final String baseOsKey = StringDecoder.decode("YF501");
        if (!isIgnored(baseOsKey)) {
            try {
                dataMap.addField("baseOs", Build.VERSION.BASE_OS);
            } catch (Throwable e) {
                TSLog.e(this.context, TSModuleInfoRiskIDImp.INSTANCE, deviceInfoTag, e);
            }
        }
        final String securityPatchKey = StringDecoder.decode("YF509");
        if (!isIgnored(securityPatchKey)) {
            try {
                dataMap.addField("securityPatch", Build.VERSION.SECURITY_PATCH);
            } catch (Throwable e) {
                TSLog.e(this.context, TSModuleInfoRiskIDImp.INSTANCE, deviceInfoTag, e);
            }
        }
        final String osTypeKey = StringDecoder.decode("YF50f");
        if (!isIgnored(osTypeKey)) {
            try {
                dataMap.addField("osType", "Android");
            } catch (Throwable e) {
                TSLog.e(this.context, TSModuleInfoRiskIDImp.INSTANCE, deviceInfoTag, e);
            }
        }
        final String osVersionKey = StringDecoder.decode("YF50E");
        if (!isIgnored(osVersionKey)) {
            try {
                dataMap.addField("osVersion", Build.VERSION.RELEASE);
            } catch (Throwable e) {
                TSLog.e(this.context, TSModuleInfoRiskIDImp.INSTANCE, deviceInfoTag, e);
            }
        }
        final String androidSdkKey = StringDecoder.decode("YF50w");
        if (!isIgnored(androidSdkKey)) {
            try {
                dataMap.put("androidSdkVersion", Build.VERSION.SDK_INT);
            } catch (Throwable e) {
                TSLog.e(this.context, TSModuleInfoRiskIDImp.INSTANCE, deviceInfoTag, e);
            }
        }

        // The key is a literal and doubles as ignore key and output key.
        // getFingerprintedPartitions exists only from API 29; on older versions the resulting
        // error is a Throwable and is caught below. The array is stored only when the list is
        // non-null.
        final String fingerprintPartitionKey = "fingerprintedPartitions";
        try {
            if (!isIgnored(fingerprintPartitionKey)) {
                List<Build.Partition> partitionList = Build.getFingerprintedPartitions();
                if (partitionList != null) {
                    JSONArray partitions = new JSONArray();
                    for (Build.Partition p : partitionList) {
                        String partitionName = p.getName();
                        String partitionFingerprint = p.getFingerprint();
                        Long partitionTime = p.getBuildTimeMillis();
                        partitions.put(new PartitionInfo(partitionName, partitionFingerprint, partitionTime));
                    }
                    dataMap.addField(fingerprintPartitionKey, partitions);
                }
            }
        } catch (Throwable e) {
            TSLog.e(this.context, TSModuleInfoRiskIDImp.INSTANCE, deviceInfoTag, e);
        }


        // Not inside any try and with no null check on telephonyManager, so a failure here leaves
        // collectAll and skips every later step, including all helper calls. The output key
        // differs from the ignore key.
        final String telephonyManagerKey = StringDecoder.decode("YF50q");
        if (!isIgnored(telephonyManagerKey))
            dataMap.addField(StringDecoder.decode("YF503"), new TelephonyInfo(telephonyManager.getNetworkOperator(), telephonyManager.getSimOperator(), telephonyManager.getNetworkOperatorName(), telephonyManager.getNetworkCountryIso()));

        try {
            final String cpuArchKey = "cpuArch";
            if (!isIgnored(cpuArchKey))
                dataMap.addField(cpuArchKey, System.getProperty("os.arch"));
            final String cpuCoresKey = "cpuCores";
            // Stores the number of processors currently available to the runtime, as an Integer.
            if (!isIgnored(cpuCoresKey))
                dataMap.addField(cpuCoresKey, new Integer(Runtime.getRuntime().availableProcessors()));
            final String cpuProcInfoKey = "cpuProcInfo";
            // readCpuInfo does not let an IOException escape; it returns whatever it managed to
            // read.
            if (!isIgnored(cpuProcInfoKey))
                dataMap.addField(cpuProcInfoKey, readCpuInfo());

        } catch (Throwable e) {
            TSLog.e(this.context, TSModuleInfoRiskIDImp.INSTANCE, deviceInfoTag, e);
        }

        try {
            final String sensorsKey = "sensors";
            if (!isIgnored(sensorsKey)) {
                SensorManager mSensorManager = (SensorManager) this.context.getSystemService(Context.SENSOR_SERVICE);
                if (mSensorManager != null) {
                    // TYPE_ALL lists every sensor, and each one becomes a SensorInfo snapshot of
                    // its properties.
                    List<Sensor> sensors = mSensorManager.getSensorList(Sensor.TYPE_ALL);

                    ArrayList<SensorInfo> mySensorInfo = new ArrayList<>();

                    for (Sensor s : sensors) {
                        mySensorInfo.add(new SensorInfo(s));
                    }

                    dataMap.addField(sensorsKey, mySensorInfo);
                }
            }
        }
        catch (Throwable e) {
            TSLog.e(this.context, TSModuleInfoRiskIDImp.INSTANCE, deviceInfoTag, e);
        }

        try {
            final String usbDevicesKey = "usbDevices";
            if (!isIgnored(usbDevicesKey)) {

                // we check if the user has permission to get the device serial number, if so,
                // we collect it, otherwise we just leave it as `null`
                final String usbServiceKey = "usb";
                UsbManager manager = (UsbManager) this.context.getSystemService(usbServiceKey);
                if (manager != null) {
                    HashMap<String, UsbDevice> usbMap = manager.getDeviceList();
                    if (usbMap != null) {
                        // Each device is logged by name and product first. addField is then called
                        // once per device with the same key.
                        for (UsbDevice device : usbMap.values()) {

                            TSLog.d(this.context, TSModuleInfoRiskIDImp.INSTANCE, "collected usb: " + device.getDeviceName() + " " + device.getProductName());

                            String serialNumber = null;
                            // The serial is read only when UsbManager reports permission for that
                            // device; otherwise it stays null.
                            if (manager.hasPermission(device)) {
                                serialNumber = device.getSerialNumber();
                            }

                            dataMap.addField(usbDevicesKey,
                                    new UsbDeviceInfo(device.getDeviceId(),
                                            device.getProductName(),
                                            device.getVendorId(),
                                            device.getDeviceName(),
                                            device.getManufacturerName(),
                                            serialNumber));
                        }
                    }
                }
            }
        } catch (Throwable e) {
            TSLog.e(this.context, TSModuleInfoRiskIDImp.INSTANCE, deviceInfoTag, e);
        }

        try {
            final String envParamsKey = "envParams";
            if (!isIgnored(envParamsKey))
                dataMap.addField(envParamsKey, System.getenv());
        } catch (Throwable e) {
            TSLog.e(this.context, TSModuleInfoRiskIDImp.INSTANCE, deviceInfoTag, e);
        }

        try {
            final String installLocationKey = "installLocation";
            if (!isIgnored(installLocationKey))
                dataMap.addField(installLocationKey, this.context.getApplicationInfo().dataDir);
        } catch (Throwable e) {
            TSLog.e(this.context, TSModuleInfoRiskIDImp.INSTANCE, deviceInfoTag, e);
        }

        // The helpers run in this fixed order, and each reads and writes the shared dataMap field.
        // Most catch their own failures, but collectEsimState has no try at all.
        collectWifiInfoIfAllowed();
        collectInputDevices();
        collectSettings();
        collectGlEsVersion();
        collectRingtone();
        collectLocale();
        collectInputMethod();
        collectSecurity();
        collectCameras();
        collectTimezone();
        collectKeyPair();
        collectAccessibility();
        collectEsimState();

        final String isExternalDisplayKey = StringDecoder.decode("YF50D");
        if (!isIgnored(isExternalDisplayKey)) {
            Context appContext = this.context.getApplicationContext();
            DisplayManager dm = (DisplayManager)appContext.getSystemService(displayKey);
            // getDisplays with a category returns only displays in that category, so at least one
            // match stores true. This block has no try.
            boolean hasExternalDisplay = dm.getDisplays(StringDecoder.decode("YF50I")).length > 0;
            dataMap.put(StringDecoder.decode("YF50c"), hasExternalDisplay);
        }

        // Of these four, only collectLocation checks an ignore key.
        collectInstallSource();
        collectDebuggerState();
        collectDefaultKeyboard();
        collectLocation();

        TSLog.d(this.context, TSModuleInfoRiskIDImp.INSTANCE, StringDecoder.decode("YF50T"));

        // Returns true whenever execution reaches this point, however many entries were skipped or
        // failed.
        return true;
    }

    /**
     * Three keys form a chain. Ignoring the enabled-flag key stops everything. Ignoring the
     * services key stops after the flag is stored. The event-type list is built only when
     * accessibility is enabled and its own key is not ignored.
     */
    public final void collectAccessibility() {
        final String enabledAccessibilityServices = StringDecoder.decode("YF5e");
        final String servicesKey = StringDecoder.decode("YF5g");
        final String isAccessibilityEnabled = StringDecoder.decode("YF5j");

        try {
            boolean mustCollect = !isIgnored(isAccessibilityEnabled);
            if (!mustCollect) return;

            AccessibilityManager am = null;
            try {
                am = (AccessibilityManager) this.context.getSystemService(Context.ACCESSIBILITY_SERVICE);
            } catch (Throwable e) {
                TSLog.e(this.context, TSModuleInfoRiskIDImp.INSTANCE, "failed to get accessibility manager", e);
                return;
            }

            final boolean isEnabled = am.isEnabled();
            // The enabled flag is stored before the other checks, so it is present even when the
            // rest is skipped.
            dataMap.put(isAccessibilityEnabled, isEnabled);

            mustCollect = !isIgnored(servicesKey);
            if (!mustCollect) return;

            if (isEnabled) {
                TextUtils.SimpleStringSplitter stringColonSplitter = new TextUtils.SimpleStringSplitter(':');
                // The secure setting holds enabled service component names joined by colons; for
                // example, a/.S1:b/.S2 splits into two entries. A null setting stores nothing but
                // does not stop the event-type step.
                final String enabledServices = Settings.Secure.getString(this.context.getApplicationContext().getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
                if (enabledServices != null) {
                    ArrayList<String> servicesList = new ArrayList<>();
                    stringColonSplitter.setString(enabledServices);
                    while (stringColonSplitter.hasNext()) {
                        String serviceName = stringColonSplitter.next();
                        servicesList.add(serviceName);
                    }

                    final String[] services = servicesList.toArray(new String[servicesList.size()]);
                    dataMap.addField(servicesKey, services);
                }

                mustCollect = !isIgnored(enabledAccessibilityServices);
                if (!mustCollect) return;

                ArrayList<String> enabledAccessibilityServicesList = new ArrayList<String>();
                // Passing -1 requests services of every feedback type, since -1 has all bits set.
                final List<AccessibilityServiceInfo> services = am.getEnabledAccessibilityServiceList(-1);
                for (AccessibilityServiceInfo service : services) {
                    // For each service, each of the seven tested event-type bits that is set adds
                    // its name, and duplicates across services are kept. A service with eventTypes
                    // 33, which is TYPE_VIEW_CLICKED (1) plus TYPE_WINDOW_STATE_CHANGED (32), adds
                    // TYPE_VIEW_CLICKED and then TYPE_WINDOW_STATE_CHANGED.
                    int serviceType = service.eventTypes;
                    if ((serviceType & AccessibilityEvent.TYPE_VIEW_TEXT_CHANGED) != 0) enabledAccessibilityServicesList.add("TYPE_VIEW_TEXT_CHANGED");
                    if ((serviceType & AccessibilityEvent.TYPE_VIEW_CLICKED) != 0) enabledAccessibilityServicesList.add("TYPE_VIEW_CLICKED");
                    if ((serviceType & AccessibilityEvent.TYPE_VIEW_SELECTED) != 0) enabledAccessibilityServicesList.add("TYPE_VIEW_SELECTED");
                    if ((serviceType & AccessibilityEvent.TYPE_VIEW_TEXT_SELECTION_CHANGED) != 0) enabledAccessibilityServicesList.add("TYPE_VIEW_TEXT_SELECTION_CHANGED");
                    if ((serviceType & AccessibilityEvent.TYPE_VIEW_LONG_CLICKED) != 0) enabledAccessibilityServicesList.add("TYPE_VIEW_LONG_CLICKED");
                    if ((serviceType & AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED) != 0) enabledAccessibilityServicesList.add("TYPE_WINDOW_STATE_CHANGED");
                    if ((serviceType & AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED) != 0) enabledAccessibilityServicesList.add("TYPE_WINDOW_CONTENT_CHANGED");
                }

                dataMap.addField(enabledAccessibilityServices, enabledAccessibilityServicesList);
            }

        } catch (Throwable e) {
            TSLog.e(this.context, TSModuleInfoRiskIDImp.INSTANCE, StringDecoder.decode("YF5h"), e);
        }
    }

    /**
     * Returns true only when a configuration exists, it has an ignore list, and that list contains
     * the key. With no configuration or no list, every item is collected.
     */
    public final boolean isIgnored(final String key) {
        final TSRiskIDConfigurationModel configuration = configHolder.configuration;
        return configuration != null &&
                configuration.getSdkDeviceDataCollectionIgnoreList() != null &&
                configuration.getSdkDeviceDataCollectionIgnoreList().contains(key);
    }

    /**
     * Returns the id of the first enabled input method whose id equals the DEFAULT_INPUT_METHOD
     * secure setting, or else the failure text passed in. The setting is read again on each
     * iteration. A null setting never matches, so the failure text is returned, and errors are
     * logged through the application context.
     */
    private String getDefaultInputMethod(ContentResolver contentResolver, InputMethodManager inputMethodManager, String collectionFailed) {
        String toReturn = collectionFailed;
        try {
            final List<InputMethodInfo> enabledInputMethods = inputMethodManager.getEnabledInputMethodList();
            final int enabledInputMethodsCount = enabledInputMethods.size();

            for (int i = 0; i < enabledInputMethodsCount; ++i) {
                if (enabledInputMethods.get(i).getId().equals(
                        Settings.Secure.getString(contentResolver, Settings.Secure.DEFAULT_INPUT_METHOD))) {
                    toReturn = enabledInputMethods.get(i).getId();
                    break;
                }
            }
        }
        catch(Throwable e) {
            TSLog.e(this.context.getApplicationContext(), TSModuleInfoRiskIDImp.INSTANCE, collectionFailed, e);
        }
        return toReturn;
    }

    /**
     * Returns a fixed decoded string that does not depend on collected data.
     */
    @Override
    public final String toString() {
        return StringDecoder.decode("YF5Y9");
    }

}
