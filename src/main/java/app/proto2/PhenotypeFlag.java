/*
 * Typed configuration flag that resolves its value from a content provider or SharedPreferences
 * file, from a Gservices cache, and from an optional snapshot supplied by configSupplier, falling
 * back to defaultValue. initialize must run first. It stores the application context, clears the
 * provider, preferences and Gservices caches, wraps the supplier and bumps generationCounter. get
 * compares each flag's cachedGeneration with that counter, so a flag recomputes once after a
 * context change and otherwise returns its cached value. Subclasses supply only parseValue, which
 * turns raw stored objects into T.
 */
package app.proto2;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.os.StrictMode;
import android.os.UserManager;
import android.util.Log;

import java.io.Serializable;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import javax.annotation.Nullable;

import androidx.collection.ArrayMap;

public abstract class PhenotypeFlag<T> {
    /**
     * Application context set by initialize. While it is null, get throws IllegalStateException.
     */
    @SuppressLint({"StaticFieldLeak"})
    public static volatile Context context;
    public static final Object lock;
    /**
     * Wrapped by initialize in a CachingSupplier or SerializingSupplier, and read by get on every
     * recompute.
     */
    public static volatile Supplier<Optional<FlagSnapshot>> configSupplier;
    /**
     * Incremented each time initialize switches to a different context. Every flag compares its
     * cachedGeneration against this counter.
     */
    public static final AtomicInteger generationCounter;
    public final FlagSource flagSource;
    public final T defaultValue;
    public final String flagName;
    /**
     * -1 is below the counter's starting value of 0, so the first get on a flag always resolves.
     */
    public volatile int cachedGeneration = -1;
    public volatile T cachedValue;

    static {
        new AtomicReference<>();
        lock = new Object();
        generationCounter = new AtomicInteger();
    }

    /**
     * Exactly one of fileName and uri must be set. If both are null or both are set, it throws
     * IllegalArgumentException.
     */
    public PhenotypeFlag(FlagSource flagSource, String flagName, Object defaultValue) {
        if (flagSource.fileName == null && flagSource.uri == null) {
            throw new IllegalArgumentException("Must pass a valid SharedPreferences file name or ContentProvider URI");
        } else if (flagSource.fileName == null || flagSource.uri == null) {
            this.flagSource = flagSource;
            this.flagName = flagName;
            this.defaultValue = (T) defaultValue;
        } else {
            throw new IllegalArgumentException("Must pass one of SharedPreferences file name or ContentProvider URI");
        }
    }

    /**
     * Runs under lock, and the application context is preferred over the one passed in. Only when
     * this differs from the stored context are the caches tied to the old context dropped, the
     * supplier rewrapped and the new context published.
     */
    public static void initialize(Context context) {
        synchronized (lock) {
            Context applicationContext = context.getApplicationContext();
            if (applicationContext != null) {
                context = applicationContext;
            }
            if (PhenotypeFlag.context != context) {
                ProviderRegistry.reset();
                PrefsCache.reset();
                // Unregisters the old cache's content observer before discarding the cache, so it
                // stops receiving change callbacks through the old context.
                synchronized (GservicesCache.class) {
                    GservicesCache gservicesCache = GservicesCache.instance;
                    if (gservicesCache != null && gservicesCache.context != null && gservicesCache.observer != null) {
                        gservicesCache.context.getContentResolver().unregisterContentObserver(GservicesCache.instance.observer);
                    }
                    GservicesCache.instance = null;
                }
                Supplier supplier = SupplierHolder.supplier;
                // A supplier that is already a CachingSupplier or SerializingSupplier is kept as
                // is. Otherwise Serializable suppliers get SerializingSupplier and all others get
                // CachingSupplier.
                supplier = (supplier instanceof CachingSupplier) || (supplier instanceof SerializingSupplier) ? supplier : (supplier instanceof Serializable) ? new SerializingSupplier(supplier) : new CachingSupplier(supplier);
                configSupplier = supplier;
                PhenotypeFlag.context = context;
                // Incremented after the new context is stored, so any flag whose cachedGeneration
                // is lower recomputes on its next get.
                generationCounter.incrementAndGet();
            }
        }
    }

    public final T get() {
        Object value;
        int generation = generationCounter.get();
        // recompute once initialize() has switched to another context
        if (this.cachedGeneration < generation) {
            // Double-checked under this flag's monitor, so a thread that waited here finds
            // cachedGeneration already updated and skips the lookup.
            synchronized (this) {
                if (this.cachedGeneration < generation) {
                    if (context == null) {
                        throw new IllegalStateException("Must call PhenotypeFlag.init() first");
                    }
                    // preferGservices swaps the order of the two sources. The first non-null
                    // parsed result wins, and defaultValue is used when both give null.
                    if (this.flagSource.preferGservices) {
                        value = getFromGservices();
                        if (value == null) {
                            value = getFromPhenotype();
                            if (value == null) {
                                value = this.defaultValue;
                            }
                        }
                    } else {
                        value = getFromPhenotype();
                        if (value == null) {
                            value = getFromGservices();
                            if (value == null) {
                                value = this.defaultValue;
                            }
                        }
                    }
                    // When a snapshot is present it overrides the value just computed. It uses the
                    // snapshot's entry if one is found and defaultValue otherwise, even when a
                    // provider or Gservices returned something.
                    Optional<FlagSnapshot> snapshotOptional = configSupplier.get();
                    if (snapshotOptional.isPresent()) {
                        FlagSnapshot snapshot = snapshotOptional.get();
                        Uri uri = this.flagSource.uri;
                        String source = this.flagSource.fileName;
                        String keyPrefix = this.flagSource.keyPrefix;
                        String key = this.flagName;
                        String snapshotValue = null;
                        lookup:
                        {
                            // Snapshot maps are keyed by the source's URI string, or by the file
                            // name when there is no URI.
                            if (uri != null) {
                                source = uri.toString();
                            } else if (source == null) {
                                break lookup;
                            }
                            Map<String, String> values = snapshot.flagsBySource.get(source);
                            if (values != null) {
                                // For example, prefix "p_" with flagName "x" looks up "p_x". A
                                // null prefix skips prefixing and looks up flagName alone.
                                if (keyPrefix != null) {
                                    String keySuffix = String.valueOf(key);
                                    key = keySuffix.length() != 0 ? keyPrefix.concat(keySuffix) : new String(keyPrefix);
                                }
                                snapshotValue = values.get(key);
                            }
                        }
                        if (snapshotValue == null) {
                            value = this.defaultValue;
                        } else {
                            value = parseValue(snapshotValue);
                        }
                    }
                    // cachedValue is written before cachedGeneration, so a reader that passes the
                    // volatile generation check outside the lock also sees the new value.
                    this.cachedValue = (T) value;
                    this.cachedGeneration = generation;
                }
            }
        }
        return this.cachedValue;
    }

    /**
     * Raw values may be Strings or already typed objects. A null result on the provider or
     * Gservices paths lets get move on to the next source.
     */
    public abstract T parseValue(Object obj);

    @Nullable
    public final T getFromPhenotype() {
        boolean unlocked = true;
        boolean providerAvailable = false;
        boolean bypass = false;
        // Unless skipDebugBypass is set, a true-pattern value under the debug bypass key in the
        // Gservices cache makes this method skip both stores.
        if (!this.flagSource.skipDebugBypass) {
            String gservicesValue = (String) GservicesCache.forContext(context).getValue("gms:phenotype:phenotype_flag:debug_bypass_phenotype");
            bypass = gservicesValue != null && GservicesBoolean.truePattern.matcher(gservicesValue).matches();
        }
        if (!bypass) {
            FlagLoader loader;
            if (this.flagSource.uri != null) {
                Context appContext = context;
                String authority = this.flagSource.uri.getAuthority();
                check:
                {
                    // Availability is checked only for this one authority. For any other authority
                    // providerAvailable stays false, so no loader is created.
                    if (!"com.google.android.gms.phenotype".equals(authority)) {
                        int capacity = String.valueOf(authority).length() + 91;
                        new StringBuilder(capacity);
                    } else {
                        // Computed once per process and kept in ProviderCache, with a recheck
                        // under its lock so concurrent callers compute it only once.
                        if (!ProviderCache.providerAvailable.isPresent()) {
                            synchronized (ProviderCache.lock) {
                                if (ProviderCache.providerAvailable.isPresent()) {
                                    providerAvailable = ProviderCache.providerAvailable.get().booleanValue();
                                    break check;
                                }
                                boolean isGmsProvider;
                                // The authority must resolve to the expected package, or this app
                                // must be that package. That package must also be a system or
                                // updated system app, and if not, false is cached.
                                if (!"com.google.android.gms".equals(appContext.getPackageName())) {
                                    ProviderInfo info = appContext.getPackageManager()
                                            .resolveContentProvider("com.google.android.gms.phenotype", 0);
                                    isGmsProvider = info != null && "com.google.android.gms".equals(info.packageName);
                                } else {
                                    isGmsProvider = true;
                                }
                                if (isGmsProvider) {
                                    PackageManager packageManager = appContext.getPackageManager();
                                    boolean isSystemApp = false;
                                    try {
                                        ApplicationInfo applicationInfo = packageManager.getApplicationInfo("com.google.android.gms", 0);
                                        // system app or updated system app
                                        isSystemApp = (applicationInfo.flags & (ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)) != 0;
                                    } catch (PackageManager.NameNotFoundException e) {
                                    }
                                    if (isSystemApp) {
                                        providerAvailable = true;
                                    }
                                }
                                // False is cached as well, so the package checks do not repeat.
                                ProviderCache.providerAvailable = new Present<>(Objects.requireNonNull(providerAvailable));
                            }
                        }
                        providerAvailable = ProviderCache.providerAvailable.get().booleanValue();
                    }
                }
                if (providerAvailable) {
                    ContentResolver contentResolver;
                    Uri providerUri;
                    // Package-scoped sources address a URI built from the last path segment, "#"
                    // and this app's package name. For example, segment "s" and package "a.b" give
                    // "s#a.b", and the +1 in the capacity is for the "#".
                    if (this.flagSource.packageScoped) {
                        contentResolver = context.getContentResolver();
                        String lastPathSegment = this.flagSource.uri.getLastPathSegment();
                        String packageName = context.getPackageName();
                        int capacity = String.valueOf(packageName).length()
                                + (String.valueOf(lastPathSegment).length() + 1);
                        providerUri = ProviderFlags.buildPackageUri(new StringBuilder(capacity).append(lastPathSegment)
                                .append("#").append(packageName).toString());
                    } else {
                        contentResolver = context.getContentResolver();
                        providerUri = this.flagSource.uri;
                    }
                    // ProviderRegistry returns a loader for this resolver and URI, and initialize
                    // resets it.
                    loader = ProviderRegistry.get(contentResolver, providerUri);
                } else {
                    loader = null;
                }
            } else {
                Context appContext = context;
                String fileName = this.flagSource.fileName;
                ArrayMap map = PrefsCache.cache;
                // Files prefixed "direct_boot:" are readable before unlock. Other files need the
                // user unlocked, which is checked under the UserUnlock lock and remembered in
                // UserUnlock.unlocked only once it is true.
                if (!fileName.startsWith("direct_boot:") && !UserUnlock.unlocked) {
                    synchronized (UserUnlock.class) {
                        if (!UserUnlock.unlocked) {
                            int attempt = 1;
                            while (true) {
                                // At most two attempts are made. A NullPointerException from
                                // UserManager drops the cached manager and retries, and after two
                                // failures the user is treated as locked. A missing UserManager
                                // counts as unlocked.
                                if (attempt <= 2) {
                                    if (UserUnlock.userManager == null) {
                                        UserUnlock.userManager = appContext.getSystemService(UserManager.class);
                                    }
                                    UserManager userManager = UserUnlock.userManager;
                                    if (userManager == null) {
                                        break;
                                    }
                                    try {
                                        // Only a running user who is not yet unlocked counts as
                                        // locked.
                                        if (!userManager.isUserUnlocked() && userManager.isUserRunning(android.os.Process.myUserHandle())) {
                                            unlocked = false;
                                        }
                                    } catch (NullPointerException e) {
                                        UserUnlock.userManager = null;
                                        attempt++;
                                        continue;
                                    }
                                } else {
                                    unlocked = false;
                                }
                                if (unlocked) {
                                    // Once unlock is confirmed, the manager reference is released
                                    // because later calls skip this block.
                                    UserUnlock.userManager = null;
                                }
                                break;
                            }
                            if (unlocked) {
                                UserUnlock.unlocked = unlocked;
                            }
                        }
                    }
                }
                if (unlocked) {
                    synchronized (PrefsCache.class) {
                        // One PrefsCache exists per file name, shared across flags and cleared by
                        // initialize.
                        loader = (PrefsCache) map.getOrDefault(fileName, null);
                        if (loader == null) {
                            // Disk reads are permitted under StrictMode only while the preferences
                            // are opened. The previous policy is restored in finally even if
                            // opening throws.
                            StrictMode.ThreadPolicy allowThreadDiskReads = StrictMode.allowThreadDiskReads();
                            SharedPreferences sharedPreferences;
                            try {
                                sharedPreferences = fileName.startsWith("direct_boot:")
                                        ? appContext.createDeviceProtectedStorageContext().getSharedPreferences(fileName.substring(12), Context.MODE_PRIVATE)
                                        : appContext.getSharedPreferences(fileName, Context.MODE_PRIVATE);
                            } finally {
                                StrictMode.setThreadPolicy(allowThreadDiskReads);
                            }
                            loader = new PrefsCache(sharedPreferences);
                            map.put(fileName, loader);
                        }
                    }
                } else {
                    loader = null;
                }
            }
            if (loader != null) {
                // Both stores are read with the key built from keyPrefix and flagName.
                Object value = loader.getValue(buildKey(this.flagSource.keyPrefix));
                if (value != null) {
                    return parseValue(value);
                }
            }
        } else if (Log.isLoggable("PhenotypeFlag", Log.DEBUG)) {
            String valueOf = String.valueOf(buildKey(this.flagSource.keyPrefix));
            if (valueOf.length() != 0) {
                "Bypass reading Phenotype values for flag: ".concat(valueOf);
            }
        }
        return null;
    }

    @Nullable
    public final T getFromGservices() {
        if (this.flagSource.gservicesDisabled) {
            return null;
        }
        Object value = GservicesCache.forContext(context).getValue(this.flagSource.gservicesDisabled ? null : buildKey(this.flagSource.gservicesKey));
        return value != null ? parseValue(value) : null;
    }

    /**
     * An empty prefix returns flagName unchanged, and a null prefix becomes the text "null". For
     * example, prefix "a." with "b" gives "a.b", null with "b" gives "nullb", and an empty
     * flagName gives the prefix alone.
     */
    public final String buildKey(String prefix) {
        if (prefix == null || !prefix.isEmpty()) {
            String valueOf = String.valueOf(prefix);
            String valueOf2 = String.valueOf(this.flagName);
            return valueOf2.length() != 0 ? valueOf.concat(valueOf2) : new String(valueOf);
        }
        return this.flagName;
    }
}
