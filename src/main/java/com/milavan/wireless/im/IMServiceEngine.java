/*
 * Holds the process-wide IM engine as one lazily created instance. It owns the log, executor and
 * broadcast service, the pluggable modules (channel, upload, storage, download, database, audio,
 * media, RPC, switch, statistics), the three IM services and the logged-in user. Call configure
 * first, optionally chain Config setters and config() to swap in custom parts, then call login and
 * logout. configure builds default proxies that receive the shared extra map and the init
 * callback, and Config only overwrites what was set to a non-null value.
 */
package com.milavan.wireless.im;

import android.content.Context;

import com.milavan.wireless.concurrent.ThreadExecutor;
import com.milavan.wireless.im.contact.Contact;
import com.milavan.wireless.im.contact.ContactService;
import com.milavan.wireless.im.contact.ContactServiceImpl;
import com.milavan.wireless.im.conversation.ConversationService;
import com.milavan.wireless.im.conversation.ConversationServiceImpl;
import com.milavan.wireless.im.data.EnvType;
import com.milavan.wireless.im.message.MessageService;
import com.milavan.wireless.im.message.MessageServiceImpl;
import com.milavan.wireless.im.module.channel.ChannelModuleCreator;
import com.milavan.wireless.im.module.channel.DoradoChannelModuleProxy;
import com.milavan.wireless.im.module.channel.IChannelModule;
import com.milavan.wireless.im.module.channel.receiver.DoradoReceiverController;
import com.milavan.wireless.im.module.db.DatabaseModuleCreator;
import com.milavan.wireless.im.module.db.DatabaseModuleProxy;
import com.milavan.wireless.im.module.db.IDatabaseModule;
import com.milavan.wireless.im.module.download.DownloaderCreator;
import com.milavan.wireless.im.module.download.DownloaderModuleProxy;
import com.milavan.wireless.im.module.download.IDownloader;
import com.milavan.wireless.im.module.media.AudioRecordModuleCreator;
import com.milavan.wireless.im.module.media.AudioRecordModuleProxy;
import com.milavan.wireless.im.module.media.IAudioRecordModule;
import com.milavan.wireless.im.module.media.IMediaPlayerModule;
import com.milavan.wireless.im.module.media.MediaPlayerModuleCreator;
import com.milavan.wireless.im.module.media.MediaPlayerProxy;
import com.milavan.wireless.im.module.monitor.IStatisticsModule;
import com.milavan.wireless.im.module.monitor.ISwitchModule;
import com.milavan.wireless.im.module.monitor.StatisticsModuleCreator;
import com.milavan.wireless.im.module.monitor.StatisticsModuleProxy;
import com.milavan.wireless.im.module.monitor.SwitchModuleCreator;
import com.milavan.wireless.im.module.monitor.SwitchModuleProxy;
import com.milavan.wireless.im.module.rpc.IRPCModule;
import com.milavan.wireless.im.module.rpc.RPCModuleCreator;
import com.milavan.wireless.im.module.rpc.RPCModuleProxy;
import com.milavan.wireless.im.module.storage.FileStorageModuleCreator;
import com.milavan.wireless.im.module.storage.FileStorageModuleProxy;
import com.milavan.wireless.im.module.storage.IFileStorageModule;
import com.milavan.wireless.im.module.upload.FileUploadModuleCreator;
import com.milavan.wireless.im.module.upload.FileUploadModuleProxy;
import com.milavan.wireless.im.module.upload.IFileUploadModule;
import com.milavan.wireless.im.support.Action;
import com.milavan.wireless.im.support.Broadcast;
import com.milavan.wireless.im.support.BroadcastCreator;
import com.milavan.wireless.im.support.L;
import com.milavan.wireless.im.support.Supplier;
import com.milavan.wireless.im.util.BroadcastService;
import com.milavan.wireless.im.util.EngineCallbackUtils;
import com.milavan.wireless.im.util.IMLog;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;

public class IMServiceEngine {

    private static final String TAG = IMServiceEngine.class.getSimpleName();
    private IMLog log;
    private ExecutorService executor;
    private Broadcast broadcast;
    private EnvType envType;
    private Context context;
    private String appCode;
    /**
     * Receives init and login results from the module proxies and from login; it is set in
     * configure.
     */
    private IEngineCallback engineInitCallback;

    //IM相关模块
    private IChannelModule channelModule;
    private IFileUploadModule fileUploadModule;
    private IFileStorageModule fileStorageModule;
    private IDownloader fileDownloadModule;
    private IDatabaseModule databaseModule;
    private IAudioRecordModule audioRecordModule;
    private IMediaPlayerModule mediaPlayerModule;
    //IM 常用服务
    private final MessageService messageService = new MessageServiceImpl();
    private final ConversationService conversationService = new ConversationServiceImpl();
    private final ContactService contactService = new ContactServiceImpl();
    //rpc服务
    private IRPCModule rpcModule;
    //开关服务
    private ISwitchModule switchModule;
    //统计模块
    private IStatisticsModule statisticsModule;

    private Contact mCurrentContact;
    /**
     * Boxed so that "no user" is null; currentUserId() maps that to 0, and the database supplier
     * reads the field live.
     */
    private Long currentUserId;
    /**
     * Set only after login dispatches its callback, and cleared first in logout.
     */
    private boolean isUserLogin = false;
    /**
     * Passed to the channel, upload, audio and media proxies in configure; Config.config merges
     * into this same map with putAll rather than replacing the field.
     */
    private Map<String, Object> extra = new HashMap<String, Object>();

    /**
     * Holder idiom: the instance is created on the first call, and class initialization guards it
     * across threads.
     */
    public static IMServiceEngine getInstance() {
        return ClassHolder.instance;
    }

    //单例 构造函数私有
    private IMServiceEngine() {
    }

    /**
     * im是否登陆成功
     */
    public boolean isIMLogin() {
        return getInstance().isUserLogin;
    }

    /**
     * im是否初始化成功
     */
    public static boolean isInitSuccess() {
        // Mirrors the login flag, so it stays false after configure until a login whose channel
        // initialization succeeds.
        return getInstance().isIMLogin();
    }
    public Context getGlobalContext() {
        return context;
    }

    public String getAppCode() {
        return appCode;
    }

    public long currentUserId() {
        // Returns 0 before any login and after logout, when the boxed id is null.
        if (null == currentUserId) {
            return 0;
        }
        return currentUserId;
    }

    public Contact currentContact() {
        return mCurrentContact;
    }

    public MessageService getMessageService() {
        return messageService;
    }

    public ConversationService getConversationService() {
        return conversationService;
    }

    public ContactService getContactService() {
        return contactService;
    }

    /**
     * Null until configure runs, as are the executor, broadcast and module accessors below.
     */
    public L getLog() {
        return log;
    }

    public ExecutorService getExecutor() {
        return executor;
    }

    public Broadcast getBroadcastService() {
        return broadcast;
    }

    public IChannelModule getChannelModule() {
        return channelModule;
    }

    public IFileUploadModule getFileUploadModule() {
        return fileUploadModule;
    }

    public IFileStorageModule getFileStorageModule() {
        return fileStorageModule;
    }

    public IDownloader getFileDownloadModule() {
        return fileDownloadModule;
    }


    public IDatabaseModule getDatabaseModule() {
        return databaseModule;
    }

    public IAudioRecordModule getAudioRecordModule() {
        return audioRecordModule;
    }

    public IMediaPlayerModule getMediaPlayerModule() {
        return mediaPlayerModule;
    }

    public IRPCModule getRpcModule() {
        return rpcModule;
    }

    public ISwitchModule getSwitchModule() {
        return switchModule;
    }

    public IStatisticsModule getStatisticsModule() {
        return statisticsModule;
    }

    /**
     * Registers the three services with a new receiver so that channel responses reach them; it is
     * called once per configure, for the default channel proxy.
     */
    private DoradoReceiverController createResponseListener() {
        DoradoReceiverController listener = new DoradoReceiverController(log);
        listener.register(messageService, conversationService, contactService);
        return listener;
    }

    /**
     * Uses a callback that only logs. It reads the log field at call time, and the four-argument
     * overload sets that field before any proxy is built.
     */
    public Config configure(Context context, String appCode, EnvType envType) {
       return configure(context,appCode,envType,
               new IEngineCallback() {
                   @Override
                   public void onInfo(int info) {
                       log.i(TAG, "Initialized module " + info);
                   }
                   @Override
                   public void onError(int error, String errorMessage) {
                       log.e(TAG, "Failed to login the module " + error + ", error message " + errorMessage);
                   }
               }
       );
    }
    /**
     * Every call rebuilds all defaults, so calling it again discards modules set through an
     * earlier Config.
     */
    public Config configure(Context context, String appCode, EnvType envType, final IEngineCallback engineinitcallback) {
        this.context = context;
        this.appCode = appCode;
        this.envType = envType;
        this.engineInitCallback = engineinitcallback;

        // log must exist before the proxies below, since they receive it and the default callback
        // writes to it.
        log = new IMLog();
        executor = ThreadExecutor.THREAD_POOL_EXECUTOR;
        broadcast = new BroadcastService(context);

        channelModule = new DoradoChannelModuleProxy(createResponseListener(), log, extra, this.engineInitCallback);
        fileUploadModule = new FileUploadModuleProxy(context, envType, log, extra, this.engineInitCallback);
        fileStorageModule = new FileStorageModuleProxy(log);
        fileDownloadModule = new DownloaderModuleProxy(context, log);
        audioRecordModule = new AudioRecordModuleProxy(extra, this.engineInitCallback);
        // The supplier reads currentUserId on each get, so the database sees the id set by login
        // and null after logout, not the value at configure time.
        databaseModule = new DatabaseModuleProxy(context, new Supplier<Long>() {
            @Override
            public Long get() {
                return currentUserId;
            }
        });
        mediaPlayerModule = new MediaPlayerProxy(extra, this.engineInitCallback, log);
        rpcModule = new RPCModuleProxy();
        switchModule = new SwitchModuleProxy();
        statisticsModule = new StatisticsModuleProxy();
        // The returned Config starts empty; only the values later given to its setters override
        // these defaults in config().
        return new Config();
    }

    /**
     * Needs configure first, because it uses databaseModule and channelModule. It also needs a
     * contact with a non-null user id, which is turned into a string for the database.
     */
    public void login(Contact contact) {
        // Pending sends from a previous session are cleared before the new user is bound.
        messageService.clearSendingMessage();
        mCurrentContact = contact;
        currentUserId = contact.getUserId();
        databaseModule.initContext(contact.getUserId().toString());
        // Channel initialization receives the shared extra map, and its boolean result drives both
        // the callback and the login flag.
        boolean success = channelModule.initialize(extra);
        // Reports through engineInitCallback with 14000, 14001 and the failure text. isUserLogin
        // is assigned only afterwards, so code inside the callback still sees the previous login
        // state.
        EngineCallbackUtils.dispatchCallback(engineInitCallback, success, 14000, 14001, "Failed to login the channel.");
        isUserLogin = success;
    }

    /**
     * Resets only in-memory session state: the channel and database modules are not touched, and
     * currentUserId() returns 0 afterwards.
     */
    public void logout() {
        isUserLogin = false;
        messageService.clearSendingMessage();
        mCurrentContact = null;
        currentUserId = null;
    }

    /**
     * Override builder: the setters store values, and config() copies each non-null one into the
     * singleton, so any field left unset keeps the module that configure created.
     */
    public final class Config {

        private L log;
        private ExecutorService executor;
        private Broadcast broadcast;
        private IChannelModule channel;
        private IFileUploadModule fileUpload;
        private IFileStorageModule fileStorage;
        private IDownloader downloadManager;
        private IDatabaseModule database;
        private IAudioRecordModule audioRecord;
        private IMediaPlayerModule mediaPlayer;
        private IRPCModule rpcModule;
        private ISwitchModule switchModule;
        private IStatisticsModule statisticsModule;
        private Map<String, Object> extra;
        /**
         * Must be called explicitly, because the setters alone change nothing in the engine.
         */
        public void config() {
            // The log is handed to the existing IMLog through setInstance instead of replacing the
            // field, so the object already given to the proxies in configure keeps the same
            // reference.
            applyWhenNotNull(log, new Action<L>() {
                @Override
                public void done(L log) {
                    engine().log.setInstance(log);
                }
            });

            applyWhenNotNull(executor, new Action<ExecutorService>() {
                @Override
                public void done(ExecutorService executor) {
                    engine().executor = executor;
                }
            });

            applyWhenNotNull(broadcast, new Action<Broadcast>() {
                @Override
                public void done(Broadcast broadcast) {
                    engine().broadcast = broadcast;
                }
            });

            // A replaced channel drops the default proxy, whose response listener was registered
            // with the three services; a custom channel gets no listener from this code.
            applyWhenNotNull(channel, new Action<IChannelModule>() {
                @Override
                public void done(IChannelModule channelModule) {
                    engine().channelModule = channelModule;
                }
            });

            applyWhenNotNull(fileUpload, new Action<IFileUploadModule>() {
                @Override
                public void done(IFileUploadModule fileUploadModule) {
                    engine().fileUploadModule = fileUploadModule;
                }
            });

            applyWhenNotNull(fileStorage, new Action<IFileStorageModule>() {
                @Override
                public void done(IFileStorageModule fileStorageModule) {
                    engine().fileStorageModule = fileStorageModule;
                }
            });

            applyWhenNotNull(downloadManager, new Action<IDownloader>() {
                @Override
                public void done(IDownloader downloadManager) {
                    engine().fileDownloadModule = downloadManager;
                }
            });

            // A custom database replaces the default that was wired to the currentUserId supplier;
            // login still calls initContext on whichever module is set.
            applyWhenNotNull(database, new Action<IDatabaseModule>() {
                @Override
                public void done(IDatabaseModule module) {
                    engine().databaseModule = module;
                }
            });

            applyWhenNotNull(audioRecord, new Action<IAudioRecordModule>() {
                @Override
                public void done(IAudioRecordModule module) {
                    engine().audioRecordModule = module;
                }
            });


            applyWhenNotNull(mediaPlayer, new Action<IMediaPlayerModule>() {
                @Override
                public void done(IMediaPlayerModule module) {
                    engine().mediaPlayerModule = module;
                }
            });

            applyWhenNotNull(rpcModule, new Action<IRPCModule>() {
                @Override
                public void done(IRPCModule module) {
                    engine().rpcModule = module;
                }
            });

            applyWhenNotNull(switchModule, new Action<ISwitchModule>() {
                @Override
                public void done(ISwitchModule module) {
                    engine().switchModule = module;
                }
            });

            applyWhenNotNull(statisticsModule, new Action<IStatisticsModule>() {
                @Override
                public void done(IStatisticsModule module) {
                    engine().statisticsModule = module;
                }
            });
            // Merged into the existing map, so keys from configure or earlier config() calls stay
            // unless overwritten.
            applyWhenNotNull(extra, new Action<Map<String, Object>>() {
                @Override
                public void done(Map<String, Object> extra) {
                    engine().extra.putAll(extra);
                }
            });

        }

        /**
         * Skips null, so passing null to a setter leaves the engine's current value as it is.
         */
        private <T> void applyWhenNotNull(T t, Action<T> a) {
            if (null != t) {
                a.done(t);
            }
        }

        /**
         * Goes through getInstance rather than the outer instance; both refer to the same
         * singleton.
         */
        private IMServiceEngine engine() {
            return IMServiceEngine.getInstance();
        }

        /**
         * Private, so a Config can only be obtained from configure.
         */
        private Config() {
        }

        public Config setLog(L log) {
            this.log = log;
            return this;
        }

        public Config setExecutor(ExecutorService executor) {
            this.executor = executor;
            return this;
        }

        /**
         * Each setter takes a creator type and stores it in the matching interface field, so a
         * creator must implement that interface; every setter returns this for chaining.
         */
        public Config setBroadcast(BroadcastCreator creator) {
            this.broadcast = creator;
            return this;
        }

        public Config setChannel(ChannelModuleCreator creator) {
            this.channel = creator;
            return this;
        }

        public Config setFileUpload(FileUploadModuleCreator creator) {
            this.fileUpload = creator;
            return this;
        }

        public Config setFileStorage(FileStorageModuleCreator creator) {
            this.fileStorage = creator;
            return this;
        }

        public Config setDownloadManager(DownloaderCreator creator) {
            this.downloadManager = creator;
            return this;
        }

        public Config setDatabase(DatabaseModuleCreator creator) {
            this.database = creator;
            return this;
        }

        public Config setAudioRecord(AudioRecordModuleCreator creator) {
            this.audioRecord = creator;
            return this;
        }

        public Config setMediaPlayer(MediaPlayerModuleCreator creator) {
            this.mediaPlayer = creator;
            return this;
        }

        public Config setRpcModule(RPCModuleCreator creator) {
            this.rpcModule = creator;
            return this;
        }

        public Config setSwitchModule(SwitchModuleCreator creator) {
            this.switchModule = creator;
            return this;
        }

        public Config setStatisticsModule(StatisticsModuleCreator creator) {
            this.statisticsModule = creator;
            return this;
        }

        public Config setExtra(Map<String, Object> extra) {
            this.extra = extra;
            return this;
        }

    }

    /**
     * Loaded on the first getInstance call, which creates the single engine.
     */
    private static class ClassHolder {
        static IMServiceEngine instance = new IMServiceEngine();
    }

}
