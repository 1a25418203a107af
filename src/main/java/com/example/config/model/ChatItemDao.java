/*
 * Stores ChatItem objects as rows of the CHAT_ITEM SQLite table through greenDAO's AbstractDao,
 * keyed by a nullable Long held in the _id column. Writes go through bindValues, which puts each
 * field into a 1-based statement parameter. Reads go through readEntity, which takes fields from
 * 0-based cursor columns shifted by an offset. Both follow the column order set by Properties and
 * createTable, so the three must change together. A second "deep" read path joins
 * CHAT_CONTENT_MODEL on CONTENT_ID, fills the item's content model from the same cursor row, and
 * relies on the DaoSession given to the two-argument constructor.
 */
package com.example.config.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.internal.SqlUtils;
import org.greenrobot.greendao.Property;

/**
 * Long is the key type; readKey, getKey and updateKeyAfterInsert all deal in the _id value.
 */
public class ChatItemDao extends AbstractDao<ChatItem, Long> {

    /**
     * Matches the table name written literally in createTable, dropTable and getSelectDeep, so a
     * rename has to touch all of them.
     */
    public static final String TABLENAME = "CHAT_ITEM";

    /**
     * Properties of entity ChatItem.<br/>
     * Can be used for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column ordinal, which readEntity uses as the cursor offset and
         * bindValues uses plus one as the parameter index; for example Content, ordinal 7, is read
         * at offset + 7 and bound at index 8. The true here marks _id as the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ContentId = new Property(1, Long.class, "contentId", false, "CONTENT_ID");
        /**
         * chatId is a primitive int, so its column is NOT NULL, it is always bound, and it is read
         * without a null check.
         */
        public final static Property ChatId = new Property(2, int.class, "chatId", false, "CHAT_ID");
        /**
         * The column is named INDEX, a SQL keyword, which works only because createTable and the
         * join SQL quote every column name.
         */
        public final static Property Index = new Property(3, Long.class, "index", false, "INDEX");
        public final static Property FromId = new Property(4, String.class, "fromId", false, "FROM_ID");
        public final static Property DbAuthorId = new Property(5, String.class, "dbAuthorId", false, "DB_AUTHOR_ID");
        public final static Property ToId = new Property(6, String.class, "toId", false, "TO_ID");
        public final static Property Content = new Property(7, String.class, "content", false, "CONTENT");
        public final static Property Local_key = new Property(8, String.class, "local_key", false, "LOCAL_KEY");
        public final static Property LocalPath = new Property(9, String.class, "localPath", false, "LOCAL_PATH");
        public final static Property TranslateStr = new Property(10, String.class, "translateStr", false, "TRANSLATE_STR");
        public final static Property LocalCoverContentUri = new Property(11, String.class, "localCoverContentUri", false, "LOCAL_COVER_CONTENT_URI");
        public final static Property LocalCoverPath = new Property(12, String.class, "localCoverPath", false, "LOCAL_COVER_PATH");
        /**
         * Boolean properties are stored as INTEGER NOT NULL columns holding 1 or 0.
         */
        public final static Property SwitchStatus = new Property(13, boolean.class, "switchStatus", false, "SWITCH_STATUS");
        public final static Property LocalContentUri = new Property(14, String.class, "localContentUri", false, "LOCAL_CONTENT_URI");
        public final static Property RemainingMsgNum = new Property(15, int.class, "remainingMsgNum", false, "REMAINING_MSG_NUM");
        public final static Property Reason = new Property(16, String.class, "reason", false, "REASON");
        public final static Property ShowAlert = new Property(17, boolean.class, "showAlert", false, "SHOW_ALERT");
        public final static Property Tips = new Property(18, String.class, "tips", false, "TIPS");
        public final static Property ReplyMsgId = new Property(19, String.class, "replyMsgId", false, "REPLY_MSG_ID");
        public final static Property ReplyMsgStr = new Property(20, String.class, "replyMsgStr", false, "REPLY_MSG_STR");
        public final static Property HideTransBtn = new Property(21, boolean.class, "hideTransBtn", false, "HIDE_TRANS_BTN");
        public final static Property MsgType = new Property(22, String.class, "msgType", false, "MSG_TYPE");
        /**
         * sendTime is a primitive long, always bound and read straight from the cursor with no
         * null check.
         */
        public final static Property SendTime = new Property(23, long.class, "sendTime", false, "SEND_TIME");
        public final static Property LatestMsg = new Property(24, boolean.class, "latestMsg", false, "LATEST_MSG");
        public final static Property Read = new Property(25, boolean.class, "read", false, "READ");
        public final static Property SendStatus = new Property(26, int.class, "sendStatus", false, "SEND_STATUS");
    }

    /**
     * Needed by attachEntity and by every deep-loading method; it stays null when the one-argument
     * constructor is used.
     */
    private DaoSession daoSession;

    /**
     * Cached SELECT ... LEFT JOIN prefix, built on the first call to getSelectDeep and reused
     * after that.
     */
    private String selectDeep;

    public ChatItemDao(DaoConfig config) {
        super(config);
    }

    /**
     * Keeps its own reference to the session because the deep queries reach the ChatContentModel
     * DAO through it.
     */
    public ChatItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "CHAT_ITEM"
        // (...), so running it on an existing table does nothing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Column order must match the Properties ordinals; columns for primitive fields are
        // declared NOT NULL, and those for boxed or String fields allow NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"CHAT_ITEM\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"CONTENT_ID\" INTEGER," + // 1: contentId
                "\"CHAT_ID\" INTEGER NOT NULL ," + // 2: chatId
                "\"INDEX\" INTEGER," + // 3: index
                "\"FROM_ID\" TEXT," + // 4: fromId
                "\"DB_AUTHOR_ID\" TEXT," + // 5: dbAuthorId
                "\"TO_ID\" TEXT," + // 6: toId
                "\"CONTENT\" TEXT," + // 7: content
                "\"LOCAL_KEY\" TEXT," + // 8: local_key
                "\"LOCAL_PATH\" TEXT," + // 9: localPath
                "\"TRANSLATE_STR\" TEXT," + // 10: translateStr
                "\"LOCAL_COVER_CONTENT_URI\" TEXT," + // 11: localCoverContentUri
                "\"LOCAL_COVER_PATH\" TEXT," + // 12: localCoverPath
                "\"SWITCH_STATUS\" INTEGER NOT NULL ," + // 13: switchStatus
                "\"LOCAL_CONTENT_URI\" TEXT," + // 14: localContentUri
                "\"REMAINING_MSG_NUM\" INTEGER NOT NULL ," + // 15: remainingMsgNum
                "\"REASON\" TEXT," + // 16: reason
                "\"SHOW_ALERT\" INTEGER NOT NULL ," + // 17: showAlert
                "\"TIPS\" TEXT," + // 18: tips
                "\"REPLY_MSG_ID\" TEXT," + // 19: replyMsgId
                "\"REPLY_MSG_STR\" TEXT," + // 20: replyMsgStr
                "\"HIDE_TRANS_BTN\" INTEGER NOT NULL ," + // 21: hideTransBtn
                "\"MSG_TYPE\" TEXT," + // 22: msgType
                "\"SEND_TIME\" INTEGER NOT NULL ," + // 23: sendTime
                "\"LATEST_MSG\" INTEGER NOT NULL ," + // 24: latestMsg
                "\"READ\" INTEGER NOT NULL ," + // 25: read
                "\"SEND_STATUS\" INTEGER NOT NULL );"); // 26: sendStatus
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true the DROP does not fail when the table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHAT_ITEM\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ChatItem entity) {
        // Bindings stay on a reused statement until cleared, so without this a null field skipped
        // below would keep the previous entity's value instead of becoming NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id is left unbound, so the INTEGER PRIMARY KEY gets NULL and SQLite assigns a row
        // id, which updateKeyAfterInsert then copies back into the entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long contentId = entity.getContentId();
        if (contentId != null) {
            stmt.bindLong(2, contentId);
        }
        // Index 3 is chatId's ordinal 2 plus one; every bind index in this method is its ordinal
        // plus one.
        stmt.bindLong(3, entity.getChatId());

        Long index = entity.getIndex();
        if (index != null) {
            stmt.bindLong(4, index);
        }

        String fromId = entity.getFromId();
        if (fromId != null) {
            stmt.bindString(5, fromId);
        }

        String dbAuthorId = entity.getDbAuthorId();
        if (dbAuthorId != null) {
            stmt.bindString(6, dbAuthorId);
        }

        String toId = entity.getToId();
        if (toId != null) {
            stmt.bindString(7, toId);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(8, content);
        }

        String local_key = entity.getLocal_key();
        if (local_key != null) {
            stmt.bindString(9, local_key);
        }

        String localPath = entity.getLocalPath();
        if (localPath != null) {
            stmt.bindString(10, localPath);
        }

        String translateStr = entity.getTranslateStr();
        if (translateStr != null) {
            stmt.bindString(11, translateStr);
        }

        String localCoverContentUri = entity.getLocalCoverContentUri();
        if (localCoverContentUri != null) {
            stmt.bindString(12, localCoverContentUri);
        }

        String localCoverPath = entity.getLocalCoverPath();
        if (localCoverPath != null) {
            stmt.bindString(13, localCoverPath);
        }
        // Booleans are written as 1L for true and 0L for false, which readEntity turns back by
        // testing for non-zero.
        stmt.bindLong(14, entity.getSwitchStatus() ? 1L : 0L);

        String localContentUri = entity.getLocalContentUri();
        if (localContentUri != null) {
            stmt.bindString(15, localContentUri);
        }
        // An int widens to long here, so every int value is stored unchanged.
        stmt.bindLong(16, entity.getRemainingMsgNum());

        String reason = entity.getReason();
        if (reason != null) {
            stmt.bindString(17, reason);
        }
        stmt.bindLong(18, entity.getShowAlert() ? 1L : 0L);

        String tips = entity.getTips();
        if (tips != null) {
            stmt.bindString(19, tips);
        }

        String replyMsgId = entity.getReplyMsgId();
        if (replyMsgId != null) {
            stmt.bindString(20, replyMsgId);
        }

        String replyMsgStr = entity.getReplyMsgStr();
        if (replyMsgStr != null) {
            stmt.bindString(21, replyMsgStr);
        }
        stmt.bindLong(22, entity.getHideTransBtn() ? 1L : 0L);

        String msgType = entity.getMsgType();
        if (msgType != null) {
            stmt.bindString(23, msgType);
        }
        // sendTime is bound as is, with no null branch, because the getter returns a primitive.
        stmt.bindLong(24, entity.getSendTime());
        stmt.bindLong(25, entity.getLatestMsg() ? 1L : 0L);
        stmt.bindLong(26, entity.getRead() ? 1L : 0L);
        // Index 27 is the last parameter and matches the 27 columns of createTable, ordinals 0 to
        // 26.
        stmt.bindLong(27, entity.getSendStatus());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ChatItem entity) {
        // Same binding for the platform SQLiteStatement; its indices and null rules must stay
        // identical to the DatabaseStatement version above.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long contentId = entity.getContentId();
        if (contentId != null) {
            stmt.bindLong(2, contentId);
        }
        stmt.bindLong(3, entity.getChatId());

        Long index = entity.getIndex();
        if (index != null) {
            stmt.bindLong(4, index);
        }

        String fromId = entity.getFromId();
        if (fromId != null) {
            stmt.bindString(5, fromId);
        }

        String dbAuthorId = entity.getDbAuthorId();
        if (dbAuthorId != null) {
            stmt.bindString(6, dbAuthorId);
        }

        String toId = entity.getToId();
        if (toId != null) {
            stmt.bindString(7, toId);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(8, content);
        }

        String local_key = entity.getLocal_key();
        if (local_key != null) {
            stmt.bindString(9, local_key);
        }

        String localPath = entity.getLocalPath();
        if (localPath != null) {
            stmt.bindString(10, localPath);
        }

        String translateStr = entity.getTranslateStr();
        if (translateStr != null) {
            stmt.bindString(11, translateStr);
        }

        String localCoverContentUri = entity.getLocalCoverContentUri();
        if (localCoverContentUri != null) {
            stmt.bindString(12, localCoverContentUri);
        }

        String localCoverPath = entity.getLocalCoverPath();
        if (localCoverPath != null) {
            stmt.bindString(13, localCoverPath);
        }
        stmt.bindLong(14, entity.getSwitchStatus() ? 1L : 0L);

        String localContentUri = entity.getLocalContentUri();
        if (localContentUri != null) {
            stmt.bindString(15, localContentUri);
        }
        stmt.bindLong(16, entity.getRemainingMsgNum());

        String reason = entity.getReason();
        if (reason != null) {
            stmt.bindString(17, reason);
        }
        stmt.bindLong(18, entity.getShowAlert() ? 1L : 0L);

        String tips = entity.getTips();
        if (tips != null) {
            stmt.bindString(19, tips);
        }

        String replyMsgId = entity.getReplyMsgId();
        if (replyMsgId != null) {
            stmt.bindString(20, replyMsgId);
        }

        String replyMsgStr = entity.getReplyMsgStr();
        if (replyMsgStr != null) {
            stmt.bindString(21, replyMsgStr);
        }
        stmt.bindLong(22, entity.getHideTransBtn() ? 1L : 0L);

        String msgType = entity.getMsgType();
        if (msgType != null) {
            stmt.bindString(23, msgType);
        }
        stmt.bindLong(24, entity.getSendTime());
        stmt.bindLong(25, entity.getLatestMsg() ? 1L : 0L);
        stmt.bindLong(26, entity.getRead() ? 1L : 0L);
        stmt.bindLong(27, entity.getSendStatus());
    }

    @Override
    protected final void attachEntity(ChatItem entity) {
        super.attachEntity(entity);
        // After the base class attaches the entity, it also gets this DAO's session, which is null
        // if the one-argument constructor was used.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the _id column at offset + 0, giving null when the column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public ChatItem readEntity(Cursor cursor, int offset) {
        // Arguments must follow ChatItem's constructor order. Each column is read at offset +
        // ordinal, so the same code can read a ChatItem that starts later in a joined row.
        ChatItem entity = new ChatItem(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // contentId
                cursor.getInt(offset + 2), // chatId
                cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // index
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // fromId
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // dbAuthorId
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // toId
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // content
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // local_key
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // localPath
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // translateStr
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // localCoverContentUri
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // localCoverPath
                cursor.getShort(offset + 13) != 0, // switchStatus
                cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // localContentUri
                cursor.getInt(offset + 15), // remainingMsgNum
                cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // reason
                cursor.getShort(offset + 17) != 0, // showAlert
                cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // tips
                cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // replyMsgId
                cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // replyMsgStr
                cursor.getShort(offset + 21) != 0, // hideTransBtn
                cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // msgType
                cursor.getLong(offset + 23), // sendTime
                cursor.getShort(offset + 24) != 0, // latestMsg
                cursor.getShort(offset + 25) != 0, // read
                cursor.getInt(offset + 26) // sendStatus
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ChatItem entity, int offset) {
        // Overwrites every field of an existing entity in place, column by column, with the same
        // null and boolean rules as the constructing version.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setContentId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setChatId(cursor.getInt(offset + 2));
        entity.setIndex(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setFromId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDbAuthorId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setToId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setContent(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setLocal_key(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setLocalPath(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setTranslateStr(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setLocalCoverContentUri(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setLocalCoverPath(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        // A non-zero stored value gives true; for example 1 gives true and 0 gives false.
        entity.setSwitchStatus(cursor.getShort(offset + 13) != 0);
        entity.setLocalContentUri(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setRemainingMsgNum(cursor.getInt(offset + 15));
        entity.setReason(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setShowAlert(cursor.getShort(offset + 17) != 0);
        entity.setTips(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setReplyMsgId(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setReplyMsgStr(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setHideTransBtn(cursor.getShort(offset + 21) != 0);
        entity.setMsgType(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setSendTime(cursor.getLong(offset + 23));
        entity.setLatestMsg(cursor.getShort(offset + 24) != 0);
        entity.setRead(cursor.getShort(offset + 25) != 0);
        entity.setSendStatus(cursor.getInt(offset + 26));
    }

    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(ChatItem entity, long rowId) {
        // Stores the row id SQLite assigned, so an entity inserted with a null id ends up with its
        // real key.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(ChatItem entity) {
        // Returns null for a null entity instead of dereferencing it.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ChatItem entity) {
        // Dereferences the entity directly, so callers must pass a non-null ChatItem.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Telling the base class entities may be updated lets it run UPDATE statements that bind
        // the entity's key.
        return true;
    }

    protected String getSelectDeep() {
        if (selectDeep == null) {
            // Builds "SELECT T.<ChatItem columns>,T0.<ChatContentModel columns> FROM CHAT_ITEM T
            // LEFT JOIN ...", so each row holds all ChatItem columns first and the joined model's
            // columns after them.
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getChatContentModelDao().getAllColumns());
            builder.append(" FROM CHAT_ITEM T");
            // A LEFT JOIN keeps items whose CONTENT_ID is null or matches no model row; their T0
            // columns are then NULL.
            builder.append(" LEFT JOIN CHAT_CONTENT_MODEL T0 ON T.\"CONTENT_ID\"=T0.\"_id\"");
            // The trailing space lets callers append "WHERE ..." or another clause straight onto
            // the cached string.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }

    protected ChatItem loadCurrentDeep(Cursor cursor, boolean lock) {
        // Offset 0 reads the ChatItem from the first block of columns, in the order getSelectDeep
        // selected them.
        ChatItem entity = loadCurrent(cursor, 0, lock);
        // The ChatContentModel columns start right after this DAO's columns; with 27 ChatItem
        // columns they begin at cursor index 27.
        int offset = getAllColumns().length;

        ChatContentModel chatContentModel = loadCurrentOther(daoSession.getChatContentModelDao(), cursor, offset);
        entity.setContentModel(chatContentModel);

        return entity;
    }

    public ChatItem loadDeep(Long key) {
        // The single-key WHERE built below works only for one primary key column, which this check
        // requires.
        assertSinglePk();
        // A null key returns null without running a query.
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends the T-aliased primary key compared to a ? placeholder, which keyArray fills.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();

        // The key is passed as a string argument bound to the ? placeholder rather than joined
        // into the SQL text.
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);

        try {
            // No matching row returns null; more than one row throws with the count, since a key
            // lookup must give exactly one.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // Passes lock as true because, unlike the list loader, no identity-scope lock is held
            // here.
            return loadCurrentDeep(cursor, true);
        } finally {
            // Closes the cursor on every path, including the null return and the thrown exception.
            cursor.close();
        }
    }

    /** Reads all available rows from the given cursor and returns a list of new ChatItem objects. */
    public List<ChatItem> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        // Presized to the row count so the list does not grow while rows are added.
        List<ChatItem> list = new ArrayList<ChatItem>(count);

        if (cursor.moveToFirst()) {
            // The identity scope is locked once for the whole batch and given room for count
            // entries; that is why each row below is loaded with lock false.
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                // Unlocking in finally keeps an exception while reading a row from leaving the
                // identity scope locked.
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        // An empty cursor gives an empty list, not null.
        return list;
    }

    /**
     * Owns the cursor: it is closed after reading, even if loading throws.
     */
    protected List<ChatItem> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<ChatItem> queryDeep(String where, String... selectionArg) {
        // where is added straight after the join prefix, so it must be a full clause such as
        // "WHERE T.\"CHAT_ID\"=?" that uses the T and T0 aliases; selectionArg fills its ?
        // placeholders in order.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }

}
