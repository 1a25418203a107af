package com.example.config.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Maps CallHistory rows of CALL_HISTORY, keyed by the Long _id column. girls is kept as JSON.
 */
public class CallHistoryDao extends AbstractDao<CallHistory, Long> {

    public static final String TABLENAME = "CALL_HISTORY";

    /**
     * Properties of entity CallHistory.<br/>
     * Can be used for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Girls = new Property(1, String.class, "girls", false, "GIRLS");
        public final static Property ContentType = new Property(2, String.class, "contentType", false, "CONTENT_TYPE");
        public final static Property Time = new Property(3, String.class, "time", false, "TIME");
    }

    private final GirlListConverter girlsConverter = new GirlListConverter();

    public CallHistoryDao(DaoConfig config) {
        super(config);
    }

    public CallHistoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"CALL_HISTORY\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"GIRLS\" TEXT," + // 1: girls
                "\"CONTENT_TYPE\" TEXT," + // 2: contentType
                "\"TIME\" TEXT);"); // 3: time
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CALL_HISTORY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CallHistory entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        List<Girl> girls = entity.getGirls();
        if (girls != null) {
            stmt.bindString(2, girlsConverter.convertToDatabaseValue(girls));
        }

        String contentType = entity.getContentType();
        if (contentType != null) {
            stmt.bindString(3, contentType);
        }

        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(4, time);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CallHistory entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        List<Girl> girls = entity.getGirls();
        if (girls != null) {
            stmt.bindString(2, girlsConverter.convertToDatabaseValue(girls));
        }

        String contentType = entity.getContentType();
        if (contentType != null) {
            stmt.bindString(3, contentType);
        }

        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(4, time);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public CallHistory readEntity(Cursor cursor, int offset) {
        return new CallHistory(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
                cursor.isNull(offset + 1) ? null : girlsConverter.convertToEntityProperty(cursor.getString(offset + 1)),
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3)
        );
    }

    @Override
    public void readEntity(Cursor cursor, CallHistory entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGirls(cursor.isNull(offset + 1) ? null : girlsConverter.convertToEntityProperty(cursor.getString(offset + 1)));
        entity.setContentType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTime(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(CallHistory entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(CallHistory entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(CallHistory entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
