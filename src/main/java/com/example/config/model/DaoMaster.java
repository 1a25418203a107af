/*
 * Defines a greenDAO schema at version 35 over ten entity tables. An open helper creates the
 * tables for a new database, the constructor registers each DAO class into the config map, and
 * newSession passes that map to a DaoSession. The create, drop and register lists must name the
 * same DAOs. DevOpenHelper handles an upgrade by deleting every table and rebuilding them empty.
 */
package com.example.config.model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.example.config.model.translate.TranslateCacheModelDao;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {

    /**
     * With ifNotExists true each CREATE gets an IF NOT EXISTS guard. With false, creating a table
     * that already exists fails.
     */
    public static void createAllTables(Database db, boolean ifNotExists) {
        AuthorCacheDao.createTable(db, ifNotExists);
        BillingModelDao.createTable(db, ifNotExists);
        CachedVideoModelDao.createTable(db, ifNotExists);
        CallHistoryDao.createTable(db, ifNotExists);
        ChatContentModelDao.createTable(db, ifNotExists);
        ChatItemDao.createTable(db, ifNotExists);
        PurchaseRecordDao.createTable(db, ifNotExists);
        UserAuthorInfoDao.createTable(db, ifNotExists);
        UserChatInfoDao.createTable(db, ifNotExists);
        TranslateCacheModelDao.createTable(db, ifNotExists);
    }

    public static void dropAllTables(Database db, boolean ifExists) {
        AuthorCacheDao.dropTable(db, ifExists);
        BillingModelDao.dropTable(db, ifExists);
        CachedVideoModelDao.dropTable(db, ifExists);
        CallHistoryDao.dropTable(db, ifExists);
        ChatContentModelDao.dropTable(db, ifExists);
        ChatItemDao.dropTable(db, ifExists);
        PurchaseRecordDao.dropTable(db, ifExists);
        UserAuthorInfoDao.dropTable(db, ifExists);
        UserChatInfoDao.dropTable(db, ifExists);
        TranslateCacheModelDao.dropTable(db, ifExists);
    }

    /**
     * Opens or creates the named database through DevOpenHelper. If the stored schema version is
     * lower than SCHEMA_VERSION, getWritableDb drops every table and recreates them empty before
     * the session is built. The helper is not kept afterwards.
     */
    public static DaoSession newDevSession(Context context, String name) {
        DatabaseOpenHelper helper = new DevOpenHelper(context, name);
        Database db = helper.getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    /**
     * Registration fills daoConfigMap, which DaoSession reads by DAO class. A DAO left out here
     * makes session construction fail when it looks that class up.
     */
    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(AuthorCacheDao.class);
        registerDaoClass(BillingModelDao.class);
        registerDaoClass(CachedVideoModelDao.class);
        registerDaoClass(CallHistoryDao.class);
        registerDaoClass(ChatContentModelDao.class);
        registerDaoClass(ChatItemDao.class);
        registerDaoClass(PurchaseRecordDao.class);
        registerDaoClass(UserAuthorInfoDao.class);
        registerDaoClass(UserChatInfoDao.class);
        registerDaoClass(TranslateCacheModelDao.class);
    }

    @Override
    public DaoSession newSession() {
        // Session scope gives the new session an identity cache, so loading the same key twice in
        // one session returns the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    public static abstract class OpenHelper extends DatabaseOpenHelper {

        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            createAllTables(db, false);
        }
    }

    /**
     * Drops all tables on upgrade.
     */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        /**
         * The drop must come before onCreate, because onCreate creates tables without IF NOT
         * EXISTS and would fail over tables that still exist.
         */
        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            new StringBuilder().append("Upgrading schema from version ").append(oldVersion).append(" to ").append(newVersion)
                    .append(" by dropping all tables");
            dropAllTables(db, true);
            this.onCreate(db);
        }
    }

    /**
     * Passed to every open helper. Raising it sends existing installs through onUpgrade, which
     * with DevOpenHelper erases all stored data.
     */
    public static final int SCHEMA_VERSION = 35;
}
