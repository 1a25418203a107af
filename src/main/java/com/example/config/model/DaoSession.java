/*
 * Gives per-session greenDAO access to the ten entity tables. The constructor clones each DAO's
 * config from the map the master built, gives each clone an identity scope of the requested type,
 * builds one DAO around each clone, and registers it under its entity class. Because the configs
 * are clones, each session keeps its own identity cache, and clear empties only this session's
 * caches. The DAO fields are final and set once, so each getter returns the same instance for the
 * life of the session.
 */
package com.example.config.model;

import com.example.config.model.translate.TranslateCacheModel;
import com.example.config.model.translate.TranslateCacheModelDao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Built by DaoMaster.newSession, which supplies a map that already holds a config for each of the
 * ten DAO classes.
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Cloned configs, one per DAO; they own this session's identity caches, and clear works
     * through them.
     */
    private final DaoConfig authorCacheDaoConfig;
    private final DaoConfig billingModelDaoConfig;
    private final DaoConfig cachedVideoModelDaoConfig;
    private final DaoConfig callHistoryDaoConfig;
    private final DaoConfig chatContentModelDaoConfig;
    private final DaoConfig chatItemDaoConfig;
    private final DaoConfig purchaseRecordDaoConfig;
    private final DaoConfig userAuthorInfoDaoConfig;
    private final DaoConfig userChatInfoDaoConfig;
    private final DaoConfig translateCacheModelDaoConfig;

    private final AuthorCacheDao authorCacheDao;
    private final BillingModelDao billingModelDao;
    private final CachedVideoModelDao cachedVideoModelDao;
    private final CallHistoryDao callHistoryDao;
    private final ChatContentModelDao chatContentModelDao;
    private final ChatItemDao chatItemDao;
    private final PurchaseRecordDao purchaseRecordDao;
    private final UserAuthorInfoDao userAuthorInfoDao;
    private final UserChatInfoDao userChatInfoDao;
    private final TranslateCacheModelDao translateCacheModelDao;

    /**
     * The order matters. Configs must be cloned and scoped before the DAOs are built, since each
     * DAO takes its config, and the DAOs must exist before registerDao maps entity classes to
     * them.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning leaves the master's map untouched, so the identity scope set on the next line
        // belongs to this session only. If the map has no entry for the class, get returns null
        // and the clone call throws NullPointerException.
        authorCacheDaoConfig = daoConfigMap.get(AuthorCacheDao.class).clone();
        // With IdentityScopeType.Session an entity cache is created for this table. With None no
        // cache is kept, and each load builds a fresh object.
        authorCacheDaoConfig.initIdentityScope(type);

        billingModelDaoConfig = daoConfigMap.get(BillingModelDao.class).clone();
        billingModelDaoConfig.initIdentityScope(type);

        cachedVideoModelDaoConfig = daoConfigMap.get(CachedVideoModelDao.class).clone();
        cachedVideoModelDaoConfig.initIdentityScope(type);

        callHistoryDaoConfig = daoConfigMap.get(CallHistoryDao.class).clone();
        callHistoryDaoConfig.initIdentityScope(type);

        chatContentModelDaoConfig = daoConfigMap.get(ChatContentModelDao.class).clone();
        chatContentModelDaoConfig.initIdentityScope(type);

        chatItemDaoConfig = daoConfigMap.get(ChatItemDao.class).clone();
        chatItemDaoConfig.initIdentityScope(type);

        purchaseRecordDaoConfig = daoConfigMap.get(PurchaseRecordDao.class).clone();
        purchaseRecordDaoConfig.initIdentityScope(type);

        userAuthorInfoDaoConfig = daoConfigMap.get(UserAuthorInfoDao.class).clone();
        userAuthorInfoDaoConfig.initIdentityScope(type);

        userChatInfoDaoConfig = daoConfigMap.get(UserChatInfoDao.class).clone();
        userChatInfoDaoConfig.initIdentityScope(type);

        translateCacheModelDaoConfig = daoConfigMap.get(TranslateCacheModelDao.class).clone();
        translateCacheModelDaoConfig.initIdentityScope(type);

        authorCacheDao = new AuthorCacheDao(authorCacheDaoConfig, this);
        billingModelDao = new BillingModelDao(billingModelDaoConfig, this);
        cachedVideoModelDao = new CachedVideoModelDao(cachedVideoModelDaoConfig, this);
        callHistoryDao = new CallHistoryDao(callHistoryDaoConfig, this);
        chatContentModelDao = new ChatContentModelDao(chatContentModelDaoConfig, this);
        chatItemDao = new ChatItemDao(chatItemDaoConfig, this);
        purchaseRecordDao = new PurchaseRecordDao(purchaseRecordDaoConfig, this);
        userAuthorInfoDao = new UserAuthorInfoDao(userAuthorInfoDaoConfig, this);
        userChatInfoDao = new UserChatInfoDao(userChatInfoDaoConfig, this);
        translateCacheModelDao = new TranslateCacheModelDao(translateCacheModelDaoConfig, this);

        // registerDao maps the entity class to its DAO, and the session's class-based methods use
        // that mapping; for example, insert(entity) finds its DAO through the entity's class.
        registerDao(AuthorCache.class, authorCacheDao);
        registerDao(BillingModel.class, billingModelDao);
        registerDao(CachedVideoModel.class, cachedVideoModelDao);
        registerDao(CallHistory.class, callHistoryDao);
        registerDao(ChatContentModel.class, chatContentModelDao);
        registerDao(ChatItem.class, chatItemDao);
        registerDao(PurchaseRecord.class, purchaseRecordDao);
        registerDao(UserAuthorInfo.class, userAuthorInfoDao);
        registerDao(UserChatInfo.class, userChatInfoDao);
        registerDao(TranslateCacheModel.class, translateCacheModelDao);
    }
    
    /**
     * Empties every identity cache in this session, so later loads read rows from the database
     * again. Entity objects already handed out are left as they are but are no longer returned for
     * their keys. Stored data is not affected.
     */
    public void clear() {
        authorCacheDaoConfig.clearIdentityScope();
        billingModelDaoConfig.clearIdentityScope();
        cachedVideoModelDaoConfig.clearIdentityScope();
        callHistoryDaoConfig.clearIdentityScope();
        chatContentModelDaoConfig.clearIdentityScope();
        chatItemDaoConfig.clearIdentityScope();
        purchaseRecordDaoConfig.clearIdentityScope();
        userAuthorInfoDaoConfig.clearIdentityScope();
        userChatInfoDaoConfig.clearIdentityScope();
        translateCacheModelDaoConfig.clearIdentityScope();
    }

    /**
     * Returns the same DAO each time. It shares this session's identity scope, so entities loaded
     * through it match those found through other session calls.
     */
    public AuthorCacheDao getAuthorCacheDao() {
        return authorCacheDao;
    }

    public BillingModelDao getBillingModelDao() {
        return billingModelDao;
    }

    public CachedVideoModelDao getCachedVideoModelDao() {
        return cachedVideoModelDao;
    }

    public CallHistoryDao getCallHistoryDao() {
        return callHistoryDao;
    }

    public ChatContentModelDao getChatContentModelDao() {
        return chatContentModelDao;
    }

    public ChatItemDao getChatItemDao() {
        return chatItemDao;
    }

    public PurchaseRecordDao getPurchaseRecordDao() {
        return purchaseRecordDao;
    }

    public UserAuthorInfoDao getUserAuthorInfoDao() {
        return userAuthorInfoDao;
    }

    public UserChatInfoDao getUserChatInfoDao() {
        return userChatInfoDao;
    }

    public TranslateCacheModelDao getTranslateCacheModelDao() {
        return translateCacheModelDao;
    }
}
