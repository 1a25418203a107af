package com.example.config.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Maps ChatContentModel rows of CHAT_CONTENT_MODEL, keyed by the Long _id column.
 */
public class ChatContentModelDao extends AbstractDao<ChatContentModel, Long> {

    public static final String TABLENAME = "CHAT_CONTENT_MODEL";

    /**
     * Properties of entity ChatContentModel.<br/>
     * Can be used for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Type = new Property(1, String.class, "type", false, "TYPE");
        public final static Property Text = new Property(2, String.class, "text", false, "TEXT");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property Content = new Property(4, String.class, "content", false, "CONTENT");
        public final static Property TranslateStr = new Property(5, String.class, "translateStr", false, "TRANSLATE_STR");
        public final static Property ImageUrl = new Property(6, String.class, "imageUrl", false, "IMAGE_URL");
        public final static Property Cover = new Property(7, String.class, "cover", false, "COVER");
        public final static Property PlayUrl = new Property(8, String.class, "playUrl", false, "PLAY_URL");
        public final static Property Link = new Property(9, String.class, "link", false, "LINK");
        public final static Property Locked = new Property(10, boolean.class, "locked", false, "LOCKED");
        public final static Property Coins = new Property(11, int.class, "coins", false, "COINS");
        public final static Property Duration = new Property(12, int.class, "duration", false, "DURATION");
        public final static Property MomentId = new Property(13, String.class, "momentId", false, "MOMENT_ID");
        public final static Property WhatsappNum = new Property(14, String.class, "whatsappNum", false, "WHATSAPP_NUM");
    }

    public ChatContentModelDao(DaoConfig config) {
        super(config);
    }

    public ChatContentModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"CHAT_CONTENT_MODEL\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TYPE\" TEXT," + // 1: type
                "\"TEXT\" TEXT," + // 2: text
                "\"NAME\" TEXT," + // 3: name
                "\"CONTENT\" TEXT," + // 4: content
                "\"TRANSLATE_STR\" TEXT," + // 5: translateStr
                "\"IMAGE_URL\" TEXT," + // 6: imageUrl
                "\"COVER\" TEXT," + // 7: cover
                "\"PLAY_URL\" TEXT," + // 8: playUrl
                "\"LINK\" TEXT," + // 9: link
                "\"LOCKED\" INTEGER NOT NULL ," + // 10: locked
                "\"COINS\" INTEGER NOT NULL ," + // 11: coins
                "\"DURATION\" INTEGER NOT NULL ," + // 12: duration
                "\"MOMENT_ID\" TEXT," + // 13: momentId
                "\"WHATSAPP_NUM\" TEXT);"); // 14: whatsappNum
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHAT_CONTENT_MODEL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ChatContentModel entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(2, type);
        }

        String text = entity.getText();
        if (text != null) {
            stmt.bindString(3, text);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(5, content);
        }

        String translateStr = entity.getTranslateStr();
        if (translateStr != null) {
            stmt.bindString(6, translateStr);
        }

        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(7, imageUrl);
        }

        String cover = entity.getCover();
        if (cover != null) {
            stmt.bindString(8, cover);
        }

        String playUrl = entity.getPlayUrl();
        if (playUrl != null) {
            stmt.bindString(9, playUrl);
        }

        String link = entity.getLink();
        if (link != null) {
            stmt.bindString(10, link);
        }
        stmt.bindLong(11, entity.isLocked() ? 1L : 0L);
        stmt.bindLong(12, entity.getCoins());
        stmt.bindLong(13, entity.getDuration());

        String momentId = entity.getMomentId();
        if (momentId != null) {
            stmt.bindString(14, momentId);
        }

        String whatsappNum = entity.getWhatsappNum();
        if (whatsappNum != null) {
            stmt.bindString(15, whatsappNum);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ChatContentModel entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(2, type);
        }

        String text = entity.getText();
        if (text != null) {
            stmt.bindString(3, text);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(5, content);
        }

        String translateStr = entity.getTranslateStr();
        if (translateStr != null) {
            stmt.bindString(6, translateStr);
        }

        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(7, imageUrl);
        }

        String cover = entity.getCover();
        if (cover != null) {
            stmt.bindString(8, cover);
        }

        String playUrl = entity.getPlayUrl();
        if (playUrl != null) {
            stmt.bindString(9, playUrl);
        }

        String link = entity.getLink();
        if (link != null) {
            stmt.bindString(10, link);
        }
        stmt.bindLong(11, entity.isLocked() ? 1L : 0L);
        stmt.bindLong(12, entity.getCoins());
        stmt.bindLong(13, entity.getDuration());

        String momentId = entity.getMomentId();
        if (momentId != null) {
            stmt.bindString(14, momentId);
        }

        String whatsappNum = entity.getWhatsappNum();
        if (whatsappNum != null) {
            stmt.bindString(15, whatsappNum);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ChatContentModel readEntity(Cursor cursor, int offset) {
        return new ChatContentModel(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5),
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6),
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7),
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8),
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9),
                cursor.getShort(offset + 10) != 0,
                cursor.getInt(offset + 11),
                cursor.getInt(offset + 12),
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13),
                cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14)
        );
    }

    @Override
    public void readEntity(Cursor cursor, ChatContentModel entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setText(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setContent(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTranslateStr(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setImageUrl(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCover(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setPlayUrl(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setLink(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setLocked(cursor.getShort(offset + 10) != 0);
        entity.setCoins(cursor.getInt(offset + 11));
        entity.setDuration(cursor.getInt(offset + 12));
        entity.setMomentId(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setWhatsappNum(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
    }

    @Override
    protected final Long updateKeyAfterInsert(ChatContentModel entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ChatContentModel entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(ChatContentModel entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
