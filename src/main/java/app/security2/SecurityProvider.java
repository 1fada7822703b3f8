/*
 * Builds a java.security Provider whose contents are assembled at construction inside a privileged
 * action. configure loads one visitor class per configured name, built from a prefix, the name and
 * a fixed suffix, and lets each register entries on this provider; it then fills the static cache
 * mapping algorithm ids to key resolvers and puts fixed property pairs, some chosen by whether
 * runtimeClass loaded. getService layers a per-instance ConcurrentHashMap over the inherited
 * lookup and re-registers each newly found service with putService. Class initialization fills the
 * static tables before any instance is built.
 */
package app.security2;

import app.algorithms.AlgorithmChecks;
import app.algorithms.NamedAlgorithm;
import app.collection.AlgorithmId;
import app.config.KeyNode;
import app.config.ProviderConfig;
import app.extra.ExtraAlgorithmIds;
import app.foreground.KeyAlgorithmIds;
import app.ids.CoreAlgorithmIds;
import app.loader.ClassLoading;
import app.resolvers.alpha.AlphaKeyResolver;
import app.resolvers.beta.BetaKeyResolver;
import app.resolvers.delta.DeltaKeyResolver;
import app.resolvers.delta.EpsilonKeyResolver;
import app.resolvers.eta.EtaKeyResolver;
import app.resolvers.gamma.GammaKeyResolver;
import app.resolvers.iota.IotaKeyResolver;
import app.resolvers.kappa.KappaKeyResolver;
import app.resolvers.lambda.LambdaKeyResolver;
import app.resolvers.mu.MuKeyResolver;
import app.resolvers.nu.NuKeyResolver;
import app.resolvers.theta.ThetaKeyResolver;
import app.resolvers.xi.XiKeyResolver;
import app.resolvers.zeta.ZetaKeyResolver;
import app.standard.StandardAlgorithmIds;
import app.text.AlgorithmNames;

import keys.io.KeyResolver;
import keys.io.KeyVisitor;

import java.security.AccessController;
import java.security.PrivilegedAction;
import java.security.Provider;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Logger;

import runtime.strings.StringDecoder;

public final class SecurityProvider extends Provider
        implements KeyNode {
    public static final Logger LOGGER = Logger.getLogger(SecurityProvider.class.getName());
    /**
     * Passed as the info string to the Provider constructor; it is not final, so a change only
     * affects instances built after it.
     */
    public static String providerName = StringDecoder.decode("YFVM");


    public static final ProviderConfig randomSource = new DefaultProviderConfig();
    /**
     * Static and shared by every instance: registerEngine locks on it because HashMap is not
     * thread-safe, and an id already present is overwritten by the later resolver.
     */
    public static final Map cache = new HashMap();
    /**
     * Resolved once during class initialization; configure selects one of two sets of four
     * property values depending on whether this is null.
     */
    public static final Class<?> runtimeClass = ClassLoading.loadClass(SecurityProvider.class, StringDecoder.decode("YFVm"));
    /**
     * Loaded under the same prefix as macNames and paramSpecs; order within each array is the load
     * order.
     */
    public static final String[] cipherNames = new String[]{
            StringDecoder.decode("YFVV"),
            StringDecoder.decode("YFVi"),
            StringDecoder.decode("YFVu"),
            StringDecoder.decode("YFVB"),
            StringDecoder.decode("YFVn")};
    public static final String[] macNames = new String[]{
            StringDecoder.decode("YFVp"),
            StringDecoder.decode("YFVP"),
            StringDecoder.decode("YFVy")};
    /**
     * Each entry pairs a name with a size; registerParamSpecs hands the whole entry to
     * AlgorithmChecks.validate but loads classes by name only.
     */
    public static final NamedAlgorithm[] paramSpecs = new NamedAlgorithm[]{
            newNamedSize(StringDecoder.decode("YFV8"), 256),
            newNamedSize(StringDecoder.decode("YFVk"), 20), newNamedSize(StringDecoder.decode("YFVQ"), 256),
            newNamedSize(StringDecoder.decode("YFV7"), 128),
            newNamedSize(StringDecoder.decode("YFVr"), 256),
            newNamedSize(StringDecoder.decode("YFVW"), 128),
            newNamedSize(StringDecoder.decode("YFVx"), 256),
            newNamedSize(StringDecoder.decode("YFVO"), 128),
            newNamedSize(StringDecoder.decode("YFVb"), 56),
            newNamedSize(StringDecoder.decode("YFVU"), 112),
            newNamedSize(StringDecoder.decode("YFVA"), 128),
            newNamedSize(StringDecoder.decode("YFVL"), 128),
            newNamedSize(StringDecoder.decode("YFVX"), 128),
            newNamedSize(StringDecoder.decode("YFV1"), 128),
            newNamedSize(StringDecoder.decode("YFV9"), 256),
            newNamedSize(StringDecoder.decode("YFVf"), 128),
            newNamedSize(StringDecoder.decode("YFVE"), 128),
            newNamedSize(StringDecoder.decode("YFVw"), 128),
            newNamedSize(StringDecoder.decode("YFVq"), 128),
            newNamedSize(StringDecoder.decode("YFV3"), 256),
            newNamedSize(StringDecoder.decode("YFVD"), 256),
            newNamedSize(StringDecoder.decode("YFVI"), 128),
            newNamedSize(StringDecoder.decode("YFVc"), 128),
            newNamedSize(StringDecoder.decode("YFVT"), 256),
            newNamedSize(StringDecoder.decode("YFVG"), 128),
            newNamedSize(StringDecoder.decode("YFVC"), 80),
            newNamedSize(StringDecoder.decode("YFVl"), 128),
            newNamedSize(StringDecoder.decode("YFVH"), 128),
            newNamedSize(StringDecoder.decode("YFVv"), 256),
            newNamedSize(StringDecoder.decode("YFVR"), 128),
            newNamedSize(StringDecoder.decode("YFVz"), 128),
            newNamedSize(StringDecoder.decode("YFVa"), 128),
            newNamedSize(StringDecoder.decode("YFV4"), 128),
            newNamedSize(StringDecoder.decode("YFVJ"), 128),
            newNamedSize(StringDecoder.decode("YFVK"), 128),
            newNamedSize(StringDecoder.decode("YFVe"), 256),
            newNamedSize(StringDecoder.decode("YFVg"), 256),
            newNamedSize(StringDecoder.decode("YFVj"), 128)};
    /**
     * Loaded under one prefix together with aliases, keyFactoryNames first.
     */
    public static final String[] keyFactoryNames = new String[]{
            StringDecoder.decode("YFVh"),
            StringDecoder.decode("YFVS"),
            StringDecoder.decode("YFV2"),
            StringDecoder.decode("YFVd")};
    public static final String[] aliases = new String[]{
            StringDecoder.decode("YFVs"),
            StringDecoder.decode("YFVt"),
            StringDecoder.decode("YFV0Z"),
            StringDecoder.decode("YFV00"),
            StringDecoder.decode("YFV0Y"),
            StringDecoder.decode("YFV0o"),
            StringDecoder.decode("YFV06"),
            StringDecoder.decode("YFV0F"),
            StringDecoder.decode("YFV05"),
            StringDecoder.decode("YFV0N"),
            StringDecoder.decode("YFV0M"),
            StringDecoder.decode("YFV0m"),
            StringDecoder.decode("YFV0V"),
            StringDecoder.decode("YFV0i"),
            StringDecoder.decode("YFV0u")};
    /**
     * Loaded first in configure, under their own prefix.
     */
    public static final String[] signatureNames = new String[]{
            StringDecoder.decode("YFV0B"),
            StringDecoder.decode("YFV0n"),
            StringDecoder.decode("YFV0p"),
            StringDecoder.decode("YFV0P"),
            StringDecoder.decode("YFV0y"),
            StringDecoder.decode("YFV08"),
            StringDecoder.decode("YFV0k"),
            StringDecoder.decode("YFV0Q"),
            StringDecoder.decode("YFV07"),
            StringDecoder.decode("YFV0r"),
            StringDecoder.decode("YFV0W"),
            StringDecoder.decode("YFV0x"),
            StringDecoder.decode("YFV0O"),
            StringDecoder.decode("YFV0b"),
            StringDecoder.decode("YFV0U"),
            StringDecoder.decode("YFV0A"),
            StringDecoder.decode("YFV0L"),
            StringDecoder.decode("YFV0X"),
            StringDecoder.decode("YFV01"),
            StringDecoder.decode("YFV09"),
            StringDecoder.decode("YFV0f"),
            StringDecoder.decode("YFV0E"),
            StringDecoder.decode("YFV0w"),
            StringDecoder.decode("YFV0q")};
    /**
     * Loaded under their own prefix, after aliases.
     */
    public static final String[] secretKeyNames = new String[]{
            StringDecoder.decode("YFV03"),
            StringDecoder.decode("YFV0D"),
            StringDecoder.decode("YFV0I")};

    /**
     * Single-entry table, loaded last among the visitor groups.
     */
    public static final String[] randomNames = new String[]{StringDecoder.decode("YFV0c")};

    /**
     * Per-instance lookup cache for getService; ConcurrentHashMap permits unlocked reads but no
     * null values, so only non-null services are stored. Field initializers run before the
     * constructor body, so the map exists when configure runs.
     */
    public Map<String, Service> services = new ConcurrentHashMap();

    /**
     * Passes a name, version 1.77 and providerName to Provider, then runs configure in a
     * privileged action so class loading and property writes use this code's own permissions
     * rather than the caller's.
     */
    public SecurityProvider() {
        super(StringDecoder.decode("YFV0T"), 1.77, providerName);
        AccessController.doPrivileged(new PrivilegedAction() {
            @Override
            public Object run() {
                SecurityProvider.this.configure();

                return null;
            }
        });
    }

    /**
     * These static helpers are what getService's anonymous PrivilegedAction calls to reach remove,
     * the services map and putService on the enclosing instance.
     */
    public static Object removeEntry(SecurityProvider provider, Object key) {
        return provider.remove(key);
    }

    public static Map getServiceMap(SecurityProvider provider) {
        return provider.services;
    }

    /**
     * Used by the paramSpecs static initializer; the result is a NamedSize.
     */
    public static NamedAlgorithm newNamedSize(String name, int size) {
        return new NamedSize(name, size);
    }

    public static void putService(SecurityProvider provider, Service service) {
        provider.putService(service);
    }

    /**
     * Maps algorithm ids to resolver instances in the static cache, a fresh resolver per id, with
     * 44 entries going to AlphaKeyResolver. configure calls it after visitor loading, so each new
     * instance repeats all these puts into the shared map.
     */
    public final void registerAllServices() {

        registerEngine(KeyAlgorithmIds.alphaId1, new AlphaKeyResolver());
        registerEngine(KeyAlgorithmIds.alphaId2, new AlphaKeyResolver());
        registerEngine(KeyAlgorithmIds.alphaId3, new AlphaKeyResolver());
        registerEngine(KeyAlgorithmIds.alphaId4, new AlphaKeyResolver());
        registerEngine(KeyAlgorithmIds.alphaId5, new AlphaKeyResolver());
        registerEngine(KeyAlgorithmIds.alphaId6, new AlphaKeyResolver());
        registerEngine(KeyAlgorithmIds.alphaId7, new AlphaKeyResolver());
        registerEngine(KeyAlgorithmIds.alphaId8, new AlphaKeyResolver());
        registerEngine(KeyAlgorithmIds.alphaId9, new AlphaKeyResolver());
        registerEngine(KeyAlgorithmIds.alphaId10, new AlphaKeyResolver());
        registerEngine(KeyAlgorithmIds.alphaId11, new AlphaKeyResolver());
        registerEngine(KeyAlgorithmIds.alphaId12, new AlphaKeyResolver());
        registerEngine(KeyAlgorithmIds.alphaId13, new AlphaKeyResolver());
        registerEngine(KeyAlgorithmIds.alphaId14, new AlphaKeyResolver());
        registerEngine(KeyAlgorithmIds.alphaId15, new AlphaKeyResolver());
        registerEngine(KeyAlgorithmIds.alphaId16, new AlphaKeyResolver());
        registerEngine(KeyAlgorithmIds.alphaId17, new AlphaKeyResolver());
        registerEngine(KeyAlgorithmIds.alphaId18, new AlphaKeyResolver());
        registerEngine(KeyAlgorithmIds.alphaId19, new AlphaKeyResolver());
        registerEngine(KeyAlgorithmIds.alphaId20, new AlphaKeyResolver());
        registerEngine(KeyAlgorithmIds.alphaId21, new AlphaKeyResolver());
        registerEngine(KeyAlgorithmIds.alphaId22, new AlphaKeyResolver());
        registerEngine(KeyAlgorithmIds.alphaId23, new AlphaKeyResolver());
        registerEngine(KeyAlgorithmIds.alphaId24, new AlphaKeyResolver());
        registerEngine(KeyAlgorithmIds.alphaId25, new AlphaKeyResolver());
        registerEngine(KeyAlgorithmIds.alphaId26, new AlphaKeyResolver());
        registerEngine(KeyAlgorithmIds.alphaId27, new AlphaKeyResolver());
        registerEngine(KeyAlgorithmIds.alphaId28, new AlphaKeyResolver());
        registerEngine(KeyAlgorithmIds.alphaId29, new AlphaKeyResolver());
        registerEngine(KeyAlgorithmIds.alphaId30, new AlphaKeyResolver());
        registerEngine(KeyAlgorithmIds.alphaId31, new AlphaKeyResolver());
        registerEngine(KeyAlgorithmIds.alphaId32, new AlphaKeyResolver());
        registerEngine(KeyAlgorithmIds.alphaId33, new AlphaKeyResolver());
        registerEngine(KeyAlgorithmIds.alphaId34, new AlphaKeyResolver());
        registerEngine(KeyAlgorithmIds.alphaId35, new AlphaKeyResolver());
        registerEngine(KeyAlgorithmIds.alphaId36, new AlphaKeyResolver());
        registerEngine(KeyAlgorithmIds.alphaId37, new AlphaKeyResolver());
        registerEngine(KeyAlgorithmIds.alphaId38, new AlphaKeyResolver());
        registerEngine(KeyAlgorithmIds.alphaId39, new AlphaKeyResolver());
        registerEngine(KeyAlgorithmIds.alphaId40, new AlphaKeyResolver());
        // This id is built on the spot from a string rather than taken from the id tables.
        registerEngine(new AlgorithmId(StringDecoder.decode("YFV0G")), new AlphaKeyResolver());
        registerEngine(KeyAlgorithmIds.alphaId41, new AlphaKeyResolver());
        registerEngine(KeyAlgorithmIds.alphaId42, new AlphaKeyResolver());
        registerEngine(KeyAlgorithmIds.alphaId43, new AlphaKeyResolver());
        registerEngine(CoreAlgorithmIds.betaId, new BetaKeyResolver());
        registerEngine(CoreAlgorithmIds.gammaId, new GammaKeyResolver());
        registerEngine(CoreAlgorithmIds.deltaId, new DeltaKeyResolver());
        // The core and extra tables each contribute a delta and an epsilon id, and each pair maps
        // to the same resolver type.
        registerEngine(ExtraAlgorithmIds.deltaId, new DeltaKeyResolver());
        registerEngine(CoreAlgorithmIds.epsilonId, new EpsilonKeyResolver());
        registerEngine(ExtraAlgorithmIds.epsilonId, new EpsilonKeyResolver());
        registerEngine(StandardAlgorithmIds.zetaId, new ZetaKeyResolver());
        registerEngine(KeyAlgorithmIds.etaId, new EtaKeyResolver());

        registerEngine(KeyAlgorithmIds.thetaId1, new ThetaKeyResolver());
        registerEngine(KeyAlgorithmIds.thetaId2, new ThetaKeyResolver());

        registerEngine(KeyAlgorithmIds.iotaId1, new IotaKeyResolver());
        registerEngine(KeyAlgorithmIds.iotaId2, new IotaKeyResolver());
        registerEngine(KeyAlgorithmIds.iotaId3, new IotaKeyResolver());
        registerEngine(KeyAlgorithmIds.iotaId4, new IotaKeyResolver());
        registerEngine(KeyAlgorithmIds.iotaId5, new IotaKeyResolver());
        registerEngine(KeyAlgorithmIds.iotaId6, new IotaKeyResolver());

        registerEngine(KeyAlgorithmIds.kappaId1, new KappaKeyResolver());
        registerEngine(KeyAlgorithmIds.kappaId2, new KappaKeyResolver());
        registerEngine(KeyAlgorithmIds.kappaId3, new KappaKeyResolver());

        registerEngine(KeyAlgorithmIds.lambdaId1, new LambdaKeyResolver());
        registerEngine(KeyAlgorithmIds.lambdaId2, new LambdaKeyResolver());
        registerEngine(KeyAlgorithmIds.lambdaId3, new LambdaKeyResolver());
        registerEngine(KeyAlgorithmIds.lambdaId4, new LambdaKeyResolver());
        registerEngine(KeyAlgorithmIds.lambdaId5, new LambdaKeyResolver());

        registerEngine(KeyAlgorithmIds.muId1, new MuKeyResolver());
        registerEngine(KeyAlgorithmIds.muId2, new MuKeyResolver());
        registerEngine(KeyAlgorithmIds.muId3, new MuKeyResolver());

        registerEngine(KeyAlgorithmIds.nuId1, new NuKeyResolver());
        registerEngine(KeyAlgorithmIds.nuId2, new NuKeyResolver());
        registerEngine(KeyAlgorithmIds.nuId3, new NuKeyResolver());

        // kappaId3 was already mapped above; this later put replaces that resolver with a new one
        // of the same type.
        registerEngine(KeyAlgorithmIds.kappaId3, new KappaKeyResolver());
        registerEngine(KeyAlgorithmIds.kappaId4, new KappaKeyResolver());
        registerEngine(KeyAlgorithmIds.kappaId5, new KappaKeyResolver());
        registerEngine(KeyAlgorithmIds.kappaId6, new KappaKeyResolver());
        registerEngine(KeyAlgorithmIds.xiId1, new XiKeyResolver());
        registerEngine(KeyAlgorithmIds.xiId2, new XiKeyResolver());
        registerEngine(KeyAlgorithmIds.xiId3, new XiKeyResolver());
        registerEngine(KeyAlgorithmIds.xiId4, new XiKeyResolver());
    }

    /**
     * The cache is shared by all instances, so the lock serializes concurrent configure runs from
     * different instances.
     */
    public void registerEngine(AlgorithmId type, KeyResolver keyResolver) {
        synchronized (cache) {
            cache.put(type, keyResolver);
        }
    }

    /**
     * Builds the class name as type, then name, then a fixed suffix, so prefix P and name N give P
     * + N + suffix. When loadClass returns null nothing happens; otherwise the class needs an
     * accessible no-arg constructor and must implement KeyVisitor, and accept receives this
     * provider so the visitor can register its entries.
     */
    public final void loadAndRegister(String type, String name) {
        Class<?> cls = ClassLoading.loadClass(SecurityProvider.class, type + name + StringDecoder.decode("YFV0C"));
        if (cls != null) {
            try {
                KeyVisitor kv = (KeyVisitor) cls.newInstance();
                kv.accept(this);
            } catch (Exception e) {
                // Any failure, including a class of the wrong type, becomes an InternalError
                // naming type and name, which aborts configure and the constructor; the exception
                // appears only as text in the message, not as a cause.
                throw new InternalError(StringDecoder.decode("YFV0l") + type + name + StringDecoder.decode("YFV0H") + e);
            }
        }
    }

    /**
     * Loads each name in array order; the loop stops at the first InternalError, and an empty
     * array does nothing.
     */
    public final void registerNames(String prefix, String[] names) {
        for (int i = 0; i != names.length; i++) {
            loadAndRegister(prefix, names[i]);
        }
    }

    /**
     * Each entry is validated before its class is loaded, and only its name reaches
     * loadAndRegister.
     */
    public final void registerParamSpecs(String prefix, NamedAlgorithm[] params) {
        for (int i = 0; i != params.length; i++) {
            NamedAlgorithm p = params[i];
            AlgorithmChecks.validate(p);
            loadAndRegister(prefix, p.getName());
        }
    }

    /**
     * Order matters: visitor classes register first, then the resolver cache, then the fixed
     * properties, so a property put here replaces any value a visitor stored under the same key,
     * since Provider.put overwrites.
     */
    public final void configure() {
        registerNames(StringDecoder.decode("YFV0v"), signatureNames);
        // Ciphers, MACs and parameter specs share one prefix.
        registerNames(StringDecoder.decode("YFV0R"), cipherNames);
        registerNames(StringDecoder.decode("YFV0R"), macNames);
        registerParamSpecs(StringDecoder.decode("YFV0R"), paramSpecs);
        // Key factories and aliases share one prefix.
        registerNames(StringDecoder.decode("YFV0z"), keyFactoryNames);
        registerNames(StringDecoder.decode("YFV0z"), aliases);
        registerNames(StringDecoder.decode("YFV0a"), secretKeyNames);
        registerNames(StringDecoder.decode("YFV04"), randomNames);
        registerAllServices();

        put(StringDecoder.decode("YFV0J"), StringDecoder.decode("YFV0K"));
        put(StringDecoder.decode("YFV0e"), StringDecoder.decode("YFV0g"));
        put(StringDecoder.decode("YFV0j"), StringDecoder.decode("YFV0h"));
        put(StringDecoder.decode("YFV0S"), StringDecoder.decode("YFV02"));
        put(StringDecoder.decode("YFV0d"), StringDecoder.decode("YFV0s"));
        put(StringDecoder.decode("YFV0t"), StringDecoder.decode("YFVYZ"));
        put(StringDecoder.decode("YFVY0"), StringDecoder.decode("YFVYY"));
        put(StringDecoder.decode("YFVYo"), StringDecoder.decode("YFVY6"));
        put(StringDecoder.decode("YFVYF"), StringDecoder.decode("YFVY5"));
        put(StringDecoder.decode("YFVYN"), StringDecoder.decode("YFVYM"));
        put(StringDecoder.decode("YFVYm"), StringDecoder.decode("YFVYV"));
        put(StringDecoder.decode("YFVYi"), StringDecoder.decode("YFVYu"));
        put(StringDecoder.decode("YFVYB"), StringDecoder.decode("YFVYn"));
        put(StringDecoder.decode("YFVYp"), StringDecoder.decode("YFVYP"));
        put(StringDecoder.decode("YFVYy"), StringDecoder.decode("YFVY8"));
        put(StringDecoder.decode("YFVYb"), StringDecoder.decode("YFVYO"));
        put(StringDecoder.decode("YFVYx"), StringDecoder.decode("YFVYW"));

        // Both branches write the same four keys; only the values depend on runtimeClass, with the
        // first and third keys sharing one value and the second and fourth another.
        if (runtimeClass != null) {
            put(StringDecoder.decode("YFVYr"), StringDecoder.decode("YFVYU"));
            put(StringDecoder.decode("YFVY7"), StringDecoder.decode("YFVYA"));
            put(StringDecoder.decode("YFVYQ"), StringDecoder.decode("YFVYU"));
            put(StringDecoder.decode("YFVYk"), StringDecoder.decode("YFVYA"));
        } else {
            put(StringDecoder.decode("YFVYr"), StringDecoder.decode("YFVYL"));
            put(StringDecoder.decode("YFVY7"), StringDecoder.decode("YFVYX"));
            put(StringDecoder.decode("YFVYQ"), StringDecoder.decode("YFVYL"));
            put(StringDecoder.decode("YFVYk"), StringDecoder.decode("YFVYX"));
        }

        put(StringDecoder.decode("YFVY1"), StringDecoder.decode("YFVY9"));
        put(StringDecoder.decode("YFVYf"), StringDecoder.decode("YFVYE"));
        put(StringDecoder.decode("YFVYw"), StringDecoder.decode("YFVYq"));
        put(StringDecoder.decode("YFVY3"), StringDecoder.decode("YFVYD"));

        // Called for its side effect: the result is discarded, but a hit is cached in services and
        // re-registered, so this pair is resolved once during construction.
        getService(StringDecoder.decode("YFVYI"), StringDecoder.decode("YFVYc"));
    }


    /**
     * The fast path reads services without locking; on a miss it locks this provider and rechecks
     * containsKey, so concurrent first lookups resolve a key once and later threads return the
     * stored Service.
     */
    @Override
    public final Service getService(String type, String algorithm) {
        // Only the algorithm is normalized and the type is used unchanged, so two algorithm
        // spellings that normalize alike share one entry.
        final String key = type + StringDecoder.decode("YFVYT") + AlgorithmNames.normalize(algorithm);
        Service s = (Service) this.services.get(key);
        if (s == null) {
            synchronized (this) {
                s = !this.services.containsKey(key) ? AccessController.doPrivileged(new PrivilegedAction<Service>() {
                            @Override
                            public Service run() {
                                // A null from the inherited lookup is returned without caching, so
                                // the next call for that key tries again.
                                Service s = SecurityProvider.super.getService(type, algorithm);
                                if (s == null) {
                                    return null;
                                }

                                // Caches under the normalized key, removes the property entry
                                // built from the service's own type, a separator and its
                                // algorithm, then registers the same Service object through
                                // putService.
                                SecurityProvider.getServiceMap(SecurityProvider.this).put(key, s);
                                SecurityProvider.removeEntry(
                                        SecurityProvider.this,
                                        s.getType() + StringDecoder.decode("YFVYG") + s.getAlgorithm());
                                SecurityProvider.putService(SecurityProvider.this, s);

                                return s;
                            }
                        }) : this.services.get(key);
            }
        }

        return s;
    }

    /**
     * Immutable name and size pair used for paramSpecs; getName exposes the name, and size is
     * reachable only through its public field.
     */
    public static class NamedSize implements NamedAlgorithm {
        public final String name;
        public final int size;

        public NamedSize(String name, int size) {
            this.name = name;
            this.size = size;
        }

        @Override
        public String getName() {
            return this.name;
        }
    }
}
