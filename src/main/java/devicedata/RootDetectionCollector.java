/*
 * Checks a device for signs of root, driven by lists read from the shared risk configuration.
 * collectAll runs six checks in order, each gated by isIgnored on its own decoded key. Three look
 * for installed packages from configured package lists, one tests whether configured file paths
 * exist, one matches a command's output lines against configured key/value pairs, and one parses
 * another command's output for configured mount paths carrying a given option. Hits go under each
 * check's key in a fresh findings event attached to the caller's event, and checks that find
 * nothing add no entry.
 */
package devicedata;

import android.content.Context;
import android.content.pm.PackageManager;

import com.obridex.accountprotection.collection.configuration.providers.models.TSRiskIDConfigurationModel;
import com.obridex.accountprotection.logger.TSModuleInfoRiskIDImp;
import com.ts.coresdk.TSLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import runtime.strings.StringDecoder;

/**
 * This class collects and detects several properties for indicating rooted devices.
 */
public final class RootDetectionCollector extends collector.BaseCollector {

    /**
     * Replaced with a new event on every collectAll call that gets past the section-level ignore
     * check, so it only holds the results of the latest run.
     */
    public CollectedEvent findings;
    public final Context context;
    /**
     * Obtained once per instance from getInstance; its configuration field is read again at every
     * step, so no configuration snapshot is kept between checks.
     */
    public final config.RiskIdConfigManager configManager;

    public RootDetectionCollector(Context context) {
        this.context = context;
        this.configManager = config.RiskIdConfigManager.getInstance(context);
    }

    @Override
    public final String getCollectorName() {
        return StringDecoder.decode("YF5Yf");
    }

    @Override
    public final boolean collectAll(CollectedEvent event, collector.BaseCollector.CollectorCallback callback) {
        // Never reassigned, so collectAll always returns true, whether checks were skipped,
        // ignored or found nothing.
        boolean result = true;

        // see if we shouldn't be running
        String rootDetectionKey = StringDecoder.decode("YF5YE");
        // When the whole section is ignored, nothing is added to the caller's event and findings
        // keeps its previous value.
        if (isIgnored(rootDetectionKey)) {
            return result;
        }

        // otherwise, continue
        findings = new CollectedEvent();
        // The findings event is attached before any check runs, so the section key is present in
        // the event even when no check finds anything.
        event.put(rootDetectionKey, findings);

        // Root apps installed on the device
        String rootAppsKey = StringDecoder.decode("YF5Yw");
        // The list is read once to decide whether to probe, then read again to drive the probe; a
        // null or empty list skips the check entirely.
        if (!isIgnored(rootAppsKey)) {
            TSRiskIDConfigurationModel config = configManager.configuration;
            final List<String> rootAppsBlocklist = config != null && config.getRootDetectionSettings() != null
                    ? config.getRootDetectionSettings().getRootAppsList()
                    : null;
            if ((rootAppsBlocklist != null) && (!rootAppsBlocklist.isEmpty())) {
                config = configManager.configuration;
                final List<String> rootAppsWhitelist = config != null && config.getRootDetectionSettings() != null
                        ? config.getRootDetectionSettings().getRootAppsList()
                        : null;

                PackageManager pkgManager = context.getPackageManager();
                List<String> appsFound = new ArrayList<>();
                // A null PackageManager leaves appsFound empty, so no entry is recorded for this
                // key.
                if (pkgManager != null) {
                    for (String app : rootAppsWhitelist) {
                        try {
                            // getPackageInfo throws NameNotFoundException for a package that is
                            // not installed, so only names that resolve reach appsFound, kept in
                            // the configured order.
                            pkgManager.getPackageInfo(app, 0);
                            appsFound.add(app);
                        } catch (PackageManager.NameNotFoundException exception) {
                            // app not found
                        }
                    }
                }
                // Only a non-empty result is stored; absence of the key means no configured
                // package was found.
                if (!appsFound.isEmpty()) {
                    findings.put(rootAppsKey, appsFound);
                }
            }
        }

        // Apps that should not be installed on the device
        String dangerousAppsKey = StringDecoder.decode("YF5Yq");
        // Same probe as the previous check, fed by the dangerous-apps list and stored under its
        // own key.
        if (!isIgnored(dangerousAppsKey)) {
            TSRiskIDConfigurationModel config = configManager.configuration;
            final List<String> dangerousAppsBlocklist = config != null && config.getRootDetectionSettings() != null
                    ? config.getRootDetectionSettings().getDangerousAppsList()
                    : null;
            if ((dangerousAppsBlocklist != null) && (!dangerousAppsBlocklist.isEmpty())) {
                config = configManager.configuration;
                final List<String> dangerousAppsWhitelist = config != null && config.getRootDetectionSettings() != null
                        ? config.getRootDetectionSettings().getDangerousAppsList()
                        : null;

                PackageManager pkgManager = context.getPackageManager();
                List<String> appsFound = new ArrayList<>();
                if (pkgManager != null) {
                    for (String app : dangerousAppsWhitelist) {
                        try {
                            pkgManager.getPackageInfo(app, 0);
                            appsFound.add(app);
                        } catch (PackageManager.NameNotFoundException exception) {
                            // app not found
                        }
                    }
                }
                if (!appsFound.isEmpty()) {
                    findings.put(dangerousAppsKey, appsFound);
                }
            }
        }

        // Apps list for root cloaking detection.
        String rootCloakAppsKey = StringDecoder.decode("YF5Y3");
        // Same probe again, fed by the root-cloak list.
        if (!isIgnored(rootCloakAppsKey)) {
            TSRiskIDConfigurationModel config = configManager.configuration;
            final List<String> dangerousCloackingAppsBlocklist = config != null && config.getRootDetectionSettings() != null
                    ? config.getRootDetectionSettings().getRootCloakAppsList()
                    : null;
            if ((dangerousCloackingAppsBlocklist != null) && (!dangerousCloackingAppsBlocklist.isEmpty())) {
                config = configManager.configuration;
                final List<String> dangerousCloackingAppsWhitelist = config != null && config.getRootDetectionSettings() != null
                        ? config.getRootDetectionSettings().getRootCloakAppsList()
                        : null;

                PackageManager pkgManager = context.getPackageManager();
                List<String> appsFound = new ArrayList<>();
                if (pkgManager != null) {
                    for (String app : dangerousCloackingAppsWhitelist) {
                        try {
                            pkgManager.getPackageInfo(app, 0);
                            appsFound.add(app);
                        } catch (PackageManager.NameNotFoundException exception) {
                            // app not found
                        }
                    }
                }
                if (!appsFound.isEmpty()) {
                    findings.put(rootCloakAppsKey, appsFound);
                }
            }
        }

        // SU paths to look for root
        String suPathsKey = StringDecoder.decode("YF5YD");
        if (!isIgnored(suPathsKey)) {
            TSRiskIDConfigurationModel config = configManager.configuration;
            final List<String> commandsList = config != null && config.getRootDetectionSettings() != null
                    ? config.getRootDetectionSettings().getSuPathsList()
                    : null;
            if ((commandsList != null) && (!commandsList.isEmpty())) {
                List<String> foundCommandsList = new ArrayList<>();
                config = configManager.configuration;
                final List<String> pathsFromModelList = config != null && config.getRootDetectionSettings() != null
                        ? config.getRootDetectionSettings().getSuPathsList()
                        : null;

                // Each path is tested on its own and any exception is swallowed, so one bad entry
                // does not stop the remaining paths from being checked.
                for (String path : pathsFromModelList) {
                    try {
                        File file = new File(path);
                        if (file.exists()) {
                            foundCommandsList.add(path);
                        }
                    } catch (Exception exception) {
                        // issue locating file
                    }
                }
                if (!foundCommandsList.isEmpty()) {
                    findings.put(suPathsKey, foundCommandsList);
                }
            }
        }

        // Collect dangerous properties from the command output
        String dangerousPropertiesKey = StringDecoder.decode("YF5YI");
        if (!isIgnored(dangerousPropertiesKey)) {
            TSRiskIDConfigurationModel config = configManager.configuration;
            final HashMap<String, String> dangerousProperties = config != null && config.getRootDetectionSettings() != null
                    ? config.getRootDetectionSettings().getDangerousPropertiesList()
                    : null;
            // The property map's keys and values are both used below; an empty or null map skips
            // running the command.
            if ((dangerousProperties != null) && (!dangerousProperties.isEmpty())) {
                String command = StringDecoder.decode("YF5Yc");
                // A null result (command failed to start or its output could not be read) or an
                // empty output skips matching.
                List<String> commandOutput = execCommand(command);
                if ((commandOutput != null) && (!commandOutput.isEmpty())) {
                    List<String> dangerousProperitesFound = new ArrayList<>();
                    // Each output line is tested against every configured entry, so a line
                    // matching two entries is added twice.
                    for (String property : commandOutput) {
                        config = configManager.configuration;
                        for (String knwonDangerousProp : config != null && config.getRootDetectionSettings() != null
                                ? config.getRootDetectionSettings().getDangerousPropertiesList().keySet()
                                : null) {
                            if (property.contains(knwonDangerousProp)) {
                                config = configManager.configuration;
                                // A line counts only if it contains both the key and that key's
                                // value; for the entry ro.x to 1, the line "ro.x 1" is added while
                                // "ro.x 0" is not.
                                if (property.contains(config
                                        != null && config.getRootDetectionSettings() != null
                                        ? config.getRootDetectionSettings().getDangerousPropertiesList().get(knwonDangerousProp)
                                        : null)) {
                                    dangerousProperitesFound.add(property);
                                }
                            }
                        }
                    }
                    if (!dangerousProperitesFound.isEmpty()) {
                        findings.put(dangerousPropertiesKey, dangerousProperitesFound);
                    }

                }
            }
        }

        // Configured read-only paths whose mount options match
        String readOnlyPathsKey = StringDecoder.decode("YF5YT");
        if (!isIgnored(readOnlyPathsKey)) {
            TSRiskIDConfigurationModel config = configManager.configuration;
            final List<String> readOnlyPaths = config != null && config.getRootDetectionSettings() != null
                    ? config.getRootDetectionSettings().getReadOnlyPathsList()
                    : null;
            if ((readOnlyPaths != null) && (!readOnlyPaths.isEmpty())) {
                String command = StringDecoder.decode("YF5YG");
                List<String> mounts = execCommand(command);
                if ((mounts != null) && (!mounts.isEmpty())) {
                    List<String> matchingMounts = new ArrayList<>();
                    for (String mount : mounts) {
                        // Lines are split on a decoded separator and must yield at least four
                        // fields; index 1 is compared with the configured path and index 3 holds
                        // the option list.
                        String[] mountDetails = mount.split(StringDecoder.decode("YF5YC"));
                        // Short lines are logged and skipped rather than failing the whole check.
                        if (mountDetails.length < 4) {
                            // if the format is something we don't know how to parse, log an error
                            TSLog.e(context, TSModuleInfoRiskIDImp.INSTANCE,
                                    String.format(StringDecoder.decode("YF5Yl"), mount), null);
                            continue;
                        }

                        config = configManager.configuration;
                        for (String roPath : config != null && config.getRootDetectionSettings() != null
                                ? config.getRootDetectionSettings().getReadOnlyPathsList()
                                : null) {
                            // The mount-point field is compared case-insensitively with each
                            // configured path.
                            if (mountDetails[1].equalsIgnoreCase(roPath)) {
                                // The option field is split again, and the break stops after the
                                // first matching option, so a mount line adds its path at most
                                // once per configured entry; two mount lines for the same path
                                // still add it twice.
                                String[] options = mountDetails[3].split(StringDecoder.decode("YF5YH"));
                                for (String opt : options) {
                                    if (opt.equalsIgnoreCase(StringDecoder.decode("YF5Yv"))) {
                                        matchingMounts.add(roPath);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    // Stores the configured paths that matched, not the raw mount lines.
                    if (!matchingMounts.isEmpty()) {
                        findings.put(readOnlyPathsKey, matchingMounts);
                    }
                }
            }
        }
        return result;
    }

    // Runs the command and returns its output lines, or null if it could not be run or read
    private List<String> execCommand(String command) {
        Process process;
        try {
            // Failing to start the process returns null, which callers treat the same as an empty
            // output.
            process = Runtime.getRuntime().exec(command);
        } catch (IOException exception) {
            return null;
        }
        List<String> lines = new ArrayList<>();
        // Only standard output is read, and readLine blocks until the process closes that stream.
        BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                lines.add(line);
            }
        } catch (IOException exception) {
            // A read error discards any lines already read, so callers never see partial output.
            lines = null;
        } finally {
            try {
                reader.close();
            } catch (IOException ignored) {
            }
        }
        // The process is destroyed only after its output has been read to the end or a read error
        // occurred.
        process.destroy();
        return lines;
    }

    /**
     * Used both for the whole section and for each individual check, each time reading the ignore
     * list afresh from the configuration.
     */
    public final boolean isIgnored(String event) {
        // this event is NOT set to be ignored if the ignore list is empty or null
        TSRiskIDConfigurationModel config = configManager.configuration;
        final List<String> ignoreList = config != null
                ? config.getSdkDeviceDataCollectionIgnoreList()
                : null;
        // A null configuration or null list means nothing is ignored; otherwise the key must
        // appear exactly in the list.
        if (ignoreList != null) {
            config = configManager.configuration;
            return (config != null
                    ? config.getSdkDeviceDataCollectionIgnoreList()
                    : null).contains(event);
        }
        return false;
    }

    @Override
    public final String toString() {
        // Returns a decoded constant, not any per-instance state.
        return StringDecoder.decode("YF5YR");
    }
}
