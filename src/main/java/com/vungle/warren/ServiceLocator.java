/*
 * Keeps one process-wide registry of lazily built SDK services, keyed by class. getInstance
 * creates the locator once from the application context and fills a map of factories. get then
 * finds the factory whose key type the requested class can be assigned to, builds the object on
 * first use and, unless that factory opts out, caches it in a second map. Factories obtain their
 * own dependencies through resolve, so one request can build a chain of services, such as AdLoader
 * pulling in Repository, CacheManager and PreferenceStore. reset drops the locator so the next
 * getInstance starts with empty caches.
 */
package com.vungle.warren;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.google.gson.Gson;
import com.vungle.warren.analytics.AnalyticsReporter;
import com.vungle.warren.downloader.AssetDownloader;
import com.vungle.warren.downloader.CacheStorage;
import com.vungle.warren.downloader.CleverCache;
import com.vungle.warren.downloader.Downloader;
import com.vungle.warren.downloader.DownloaderCache;
import com.vungle.warren.zl.LocaleInfo;
import com.vungle.warren.zl.SystemLocaleInfo;
import com.vungle.warren.log.LogManager;
import com.vungle.warren.measurement.MeasurementHelper;
import com.vungle.warren.measurement.MeasurementSession;
import com.vungle.warren.persistence.CacheFileLayout;
import com.vungle.warren.persistence.CacheManager;
import com.vungle.warren.persistence.FileLayout;
import com.vungle.warren.persistence.PreferenceStore;
import com.vungle.warren.persistence.Repository;
import com.vungle.warren.tasks.DefaultJobCreator;
import com.vungle.warren.tasks.JobCreator;
import com.vungle.warren.tasks.JobRunner;
import com.vungle.warren.tasks.ReconfigureJob;
import com.vungle.warren.tasks.utility.JobPriorityHelper;
import com.vungle.warren.utility.ExecutorProvider;
import com.vungle.warren.utility.NetworkMonitor;
import com.vungle.warren.utility.SdkExecutors;
import com.vungle.warren.utility.SystemTimeSource;
import com.vungle.warren.utility.TimeSource;
import com.vungle.warren.utility.platform.AndroidDeviceInfo;
import com.vungle.warren.utility.fA.DeviceInfo;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

class ServiceLocator {

    /**
     * Static holder for the single locator; it stores only the application context, never the
     * caller's context.
     */
    @SuppressLint("StaticFieldLeak")
    private static ServiceLocator instance;

    /**
     * Application context taken in the constructor, then handed to factories and to
     * NetworkMonitor.getInstance.
     */
    final Context appContext;
    @VisibleForTesting
    static final SdkState placementValidator = new SdkState() {
        @Override
        public boolean isInitialized() {
            return Vungle.isInitialized();
        }

        @Override
        public Collection<String> getValidPlacements() {
            return Vungle.getValidPlacements();
        }
    };

    /**
     * Handed to DefaultJobCreator so that reconfigure jobs end in a call to Vungle.reConfigure.
     */
    static final ReconfigureJob.Callback reconfigureCallback = new ReconfigureJob.Callback() {
        @Override
        public void reconfigure() {
            Vungle.reConfigure();
        }
    };

    private ServiceLocator(@NonNull Context context) {
        // getApplicationContext ties the stored context to the process rather than to whatever
        // activity or service was passed in.
        appContext = context.getApplicationContext();
        // Factories must be in place before any resolve, because findRegisteredKey searches only
        // the factory map.
        registerFactories();
    }

    /**
     * The first caller's context wins; later calls return the existing locator and ignore their
     * argument.
     */
    static synchronized ServiceLocator getInstance(@NonNull Context context) {
        if (instance == null) {
            instance = new ServiceLocator(context);
        }
        return instance;
    }

    static synchronized void reset() {
        // Clears only the static reference. The next getInstance builds a new locator with empty
        // maps, so every singleton is created again.
        instance = null;
    }

    /**
     * factories maps each registered type to its builder; instances caches the results of
     * singleton factories under that same key.
     */
    private Map<Class, Factory> factories = new HashMap<>();
    private Map<Class, Object> instances = new HashMap<>();

    /**
     * Synchronized on the locator, so building a service and its whole dependency chain runs under
     * one lock. Nested resolve calls made by factories reenter that lock on the same thread.
     */
    synchronized <T> T get(Class<T> requestedClass) {
        return resolve(requestedClass);
    }

    /**
     * True only once an earlier get has built a singleton for the matching key, so non-singleton
     * types never report true. An unknown class throws IllegalArgumentException instead of
     * returning false.
     */
    synchronized <T> boolean isRegistered(Class<T> requestedClass) {
        return instances.containsKey(findRegisteredKey(requestedClass));
    }

    @SuppressWarnings("unchecked")
    final <T> T resolve(@NonNull Class<T> requestedClass) {
        T result;
        Class classKey = findRegisteredKey(requestedClass);
        // A cache hit skips the factory entirely, so a singleton is built at most once per
        // locator.
        result = (T) instances.get(classKey);

        if (result == null) {
            Factory<T> serviceFactory = (Factory<T>) factories.get(classKey);
            if (serviceFactory == null) {
                throw new IllegalArgumentException("Unknown class");
            }
            result = serviceFactory.create();
            // only singleton factories have their result cached
            if (serviceFactory.isSingleton()) {
                instances.put(classKey, result);
            }
        }
        return result;
    }

    // returns the first registered type that the requested class can be assigned to
    @NonNull
    private Class findRegisteredKey(@NonNull Class key) {
        // Matching uses isAssignableFrom, so a subtype of a registered key goes through that key's
        // factory and cache. For example, resolve(SdkExecutors.class) in the SessionTracker
        // factory matches the ExecutorProvider key.
        for (Class registeredKey : factories.keySet()) {
            if (registeredKey.isAssignableFrom(key)) {
                return registeredKey;
            }
        }
        // Reached when no key matches; both resolve and isRegistered let this exception propagate
        // to their callers.
        throw new IllegalArgumentException("Unknown dependency for " + key);
    }

    private void registerFactories() {
        factories.put(JobCreator.class, new Factory<JobCreator>() {
            @Override
            public JobCreator create() {
                        // The AnalyticsReporter is built here rather than resolved, so it lives
                        // exactly as long as the cached JobCreator.
                        return new DefaultJobCreator(
                                resolve(Repository.class),
                                        resolve(FileLayout.class),
                                        resolve(VungleApiClient.class),
                                        new AnalyticsReporter(
                                                resolve(VungleApiClient.class),
                                                resolve(Repository.class)
                                        ),
                                        reconfigureCallback,
                                        resolve(AdLoader.class),
                                        placementValidator, 
                                        resolve(LogManager.class)
                                );
            }
        });

        factories.put(JobRunner.class, new Factory<JobRunner>() {
            @Override
            public JobRunner create() {
                // NetworkMonitor comes from its own static getInstance, not from this locator's
                // cache; the Downloader and LoadCoordinator factories do the same.
                return new VungleJobRunner(
                        resolve(JobCreator.class),
                        resolve(ExecutorProvider.class).getJobRunnerExecutor(),
                        new JobPriorityHelper(),
                        NetworkMonitor.getInstance(appContext)
                );
            }
        });

        factories.put(AdLoader.class, new Factory<AdLoader>() {
            @Override
            public AdLoader create() {
                return new AdLoader(
                        resolve(ExecutorProvider.class),
                        resolve(Repository.class),
                        resolve(VungleApiClient.class),
                        resolve(CacheManager.class),
                        resolve(Downloader.class),
                        resolve(RuntimeValues.class),
                        resolve(SdkState.class),
                        resolve(LoadCoordinator.class),
                        resolve(LoadTracker.class),
                        resolve(MeasurementHelper.class)
                );
            }
        });

        factories.put(Downloader.class, new Factory<Downloader>() {
            @Override
            public Downloader create() {
                // Both executors come from the same cached ExecutorProvider that the other
                // factories use.
                return new AssetDownloader(
                        resolve(DownloaderCache.class),
                        AssetDownloader.DEFAULT_CONFIG,
                        NetworkMonitor.getInstance(appContext),
                        resolve(ExecutorProvider.class).getJobExecutor(),
                        resolve(ExecutorProvider.class).getUiExecutor()
                );
            }
        });

        factories.put(VungleApiClient.class, new Factory<VungleApiClient>() {
            @Override
            public VungleApiClient create() {
                return new VungleApiClient(
                        appContext,
                        resolve(CacheManager.class),
                        resolve(Repository.class),
                        resolve(MeasurementHelper.class),
                        resolve(DeviceInfo.class)
                );
            }
        });

        factories.put(Repository.class, new Factory<Repository>() {
            @Override
            public Repository create() {
                // Resolved once and reused for both the IO and UI executors.
                ExecutorProvider executors = resolve(ExecutorProvider.class);
                return new Repository(
                        appContext,
                        resolve(FileLayout.class),
                        executors.getIoExecutor(),
                        executors.getUiExecutor()
                );
            }
        });

        factories.put(LogManager.class, new Factory<LogManager>() {
            @Override
            LogManager create() {
                ExecutorProvider executors = resolve(ExecutorProvider.class);
                return new LogManager(
                        appContext,
                        resolve(CacheManager.class),
                        resolve(VungleApiClient.class),
                        executors.getLoggerExecutor(),
                        resolve(PreferenceStore.class)
                );
            }
        });

        factories.put(FileLayout.class, new Factory<FileLayout>() {
            @Override
            public FileLayout create() {
                return new CacheFileLayout(resolve(CacheManager.class));
            }
        });

        factories.put(CacheManager.class, new Factory<CacheManager>() {
            @Override
            public CacheManager create() {
                return new CacheManager(appContext, resolve(PreferenceStore.class));
            }
        });

        factories.put(DeviceInfo.class, new Factory<DeviceInfo>() {
            @Override
            public DeviceInfo create() {
                ExecutorProvider executors = resolve(ExecutorProvider.class);
                return new AndroidDeviceInfo(
                        appContext,
                        resolve(Repository.class),
                        executors.getDeviceInfoExecutor()
                );
            }
        });

        factories.put(ExecutorProvider.class, new Factory<ExecutorProvider>() {
            @Override
            ExecutorProvider create() {
                // Every executor getter called by the other factories reads from this one cached
                // SdkExecutors.
                return new SdkExecutors();
            }
        });

        factories.put(RuntimeValues.class, new Factory<RuntimeValues>() {
            @Override
            public RuntimeValues create() {
                return new RuntimeValues();
            }
        });

        factories.put(SdkState.class, new Factory<SdkState>() {
            @Override
            public SdkState create() {
                // Returns the static placementValidator, so caching it under the SdkState key
                // changes nothing.
                return placementValidator;
            }
        });

        factories.put(AdPresentationFactory.class, new Factory<AdPresentationFactory>() {
            @Override
            public AdPresentationFactory create() {
                // This is the only factory here that overrides isSingleton.
                return new DefaultAdPresentationFactory(
                        resolve(AdLoader.class),
                        resolve(SdkState.class),
                        resolve(Repository.class),
                        resolve(VungleApiClient.class),
                        resolve(JobRunner.class),
                        resolve(MeasurementSession.Factory.class),
                        resolve(ExecutorProvider.class).getPresentationExecutor()
                );
            }

            @Override
            boolean isSingleton() {
                return false;
            }
        });


        factories.put(DownloaderCache.class, new Factory<DownloaderCache>() {
            @Override
            DownloaderCache create() {
                CacheManager persistence = resolve(CacheManager.class);
                // The cache storage, the eviction policy and CleverCache itself all share one
                // CacheManager.
                CacheStorage cookieDB = new CacheStorage(persistence, "clever_cache");
                // TimeUnit.DAYS.toMillis(90L) gives 90 × 86,400,000 = 7,776,000,000 ms, which is
                // passed to CleverCache.
                return new CleverCache(persistence, cookieDB,
                        new CacheEvictionPolicy(persistence, resolve(RuntimeValues.class), 0.1F),
                        TimeUnit.DAYS.toMillis(90L)
                );
            }
        });

        factories.put(LoadCoordinator.class, new Factory<LoadCoordinator>() {
            @Override
            public LoadCoordinator create() {
                return new LoadCoordinator(
                        resolve(Repository.class),
                        NetworkMonitor.getInstance(appContext)
                );
            }
        });

        factories.put(TimeSource.class, new Factory<TimeSource>() {
            @Override
            public TimeSource create() {
                return new SystemTimeSource();
            }
        });

        factories.put(LoadTracker.class, new Factory<LoadTracker>() {
            @Override
            public LoadTracker create() {
                return new LoadTracker();
            }
        });

        factories.put(MeasurementHelper.class, new Factory<MeasurementHelper>() {
            @Override
            public MeasurementHelper create() {
                return new MeasurementHelper(appContext);
            }
        });

        factories.put(MeasurementSession.Factory.class, new Factory<MeasurementSession.Factory>() {
            @Override
            public MeasurementSession.Factory create() {
                return new MeasurementSession.Factory();
            }
        });

        factories.put(JobDispatcher.class, new Factory<JobDispatcher>() {
            @Override
            public JobDispatcher create() {
                // Wraps the cached JobRunner, the same runner that the presentation factory
                // receives.
                return new JobDispatcher(resolve(JobRunner.class));
            }
        });

        factories.put(PreferenceStore.class, new Factory<PreferenceStore>() {
            @Override
            public PreferenceStore create() {
                // Writes go through the IO executor of the shared ExecutorProvider.
                return new PreferenceStore(appContext, resolve(ExecutorProvider.class).getIoExecutor());
            }
        });

        factories.put(Gson.class, new Factory<Gson>() {
            @Override
            Gson create() {
                return new Gson();
            }
        });

        factories.put(LocaleInfo.class, new Factory<LocaleInfo>() {
            @Override
            public LocaleInfo create() {
                return new SystemLocaleInfo();
            }
        });

        factories.put(SessionTracker.class, new Factory<SessionTracker>() {
            @Override
            public SessionTracker create() {
                // The SdkExecutors argument is the cached ExecutorProvider object cast to
                // SdkExecutors. The cast holds because the ExecutorProvider factory builds an
                // SdkExecutors.
                return new SessionTracker(
                        resolve(Repository.class),
                        resolve(TimeSource.class),
                                resolve(LocaleInfo.class),
                                resolve(DeviceInfo.class),
                                resolve(Gson.class),
                                resolve(SdkExecutors.class)
                );
            }
        });
    }

    /**
     * Declared as an inner class rather than a static one, so each anonymous factory can call the
     * enclosing locator's resolve and read appContext.
     */
    abstract class Factory<T> {
        abstract T create();

        /**
         * Defaults to true, so resolve caches the first result under the registered key. Override
         * it to return false when every resolve should get a fresh object.
         */
        boolean isSingleton() {
            return true;
        }
    }
}
