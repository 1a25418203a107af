package com.example.config.model;

import android.graphics.Point;
import android.graphics.Rect;

import java.io.Serializable;

/**
 * One option of the lottery board: its id, how many of the gift it gives (num), the gift, its
 * title and description, whether it is greyed out (isDark), and where it was last drawn.
 */
public class GameOptionEntity implements Serializable {
    private long id;
    private int num;
    public boolean isDark = false;
    public int giftId = 0;
    public String giftName = "";
    private String title = "";
    private String desc = "";
    private transient Rect rect;

    public GameOptionEntity(long id, int num) {
        this.id = id;
        this.num = num;
    }

    public GameOptionEntity(int id, int num) {
        this((long) id, num);
    }

    public long getId() {
        return id;
    }

    public int getNum() {
        return num;
    }

    /** The gift name when no title was set. */
    public String getTitle() {
        return title == null || title.isEmpty() ? giftName : title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setRect(Rect rect) {
        this.rect = rect;
    }

    /** Whether the point falls inside the rect the option was last drawn in. */
    public boolean isClick(Point point) {
        return rect != null && rect.contains(point.x, point.y);
    }
}
