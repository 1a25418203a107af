/*
 * Draws a square 3x3 prize grid on a TextureView and runs a spin in which a highlighted cell steps
 * clockwise around the eight outer cells, then slows down onto a chosen prize. The host supplies
 * options with setPrizeEntities and optionally setWinningIds, then calls startSpin, which launches
 * SpinRunnable on a worker thread. Each loop pass draws cards, prizes and the selector, and
 * stepSpin sleeps and advances currentIndex. setLottery later replaces the open-ended step target
 * with one that ends on the wanted cell and turns on slowing. The worker and main threads share
 * spinCount, maxSpinCount, finalStage, delayFactor and spinning, and the result goes back to the
 * main thread through post.
 */
package com.example.config.view.lottery;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.TextureView;

import com.example.config.R;
import com.example.config.LogUtil;
import com.example.config.ToastUtil;
import com.example.config.DensityUtils;
import com.example.config.model.GameOptionEntity;
import com.example.config.model.gift.GiftModel;
import com.example.config.GiftRepository;
import com.example.config.ThreadUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;


/**
 * Each option's cell rectangle is written onto the option during drawing and then reused by
 * handleTouch for hit testing, so touches only land after a frame has been drawn.
 */
public class GameTranslucenceView extends TextureView {
    /**
     * Alias of this view, used for lockCanvas and unlockCanvasAndPost from the surface listener
     * and from the worker thread.
     */
    private TextureView textureView;
    // 转盘数据
    private List<GameOptionEntity> prizeEntities;
    /**
     * Callbacks from handleTouch while not spinning: onClick for the centre cell (index size/2),
     * onPrizeClick for any other cell.
     */
    public interface PrizeClickListener {
        void onClick();
        void onPrizeClick(GameOptionEntity option);
    }
    private WinningTransferListener transferListener;
    /**
     * Called on the main thread when a spin stops on the cell whose id equals lotteryId.
     */
    public interface WinningTransferListener {
        void onWinningTransfer(GameOptionEntity option);
    }
    private PrizeClickListener centerClickListener;
    /**
     * Number of clockwise steps from cell 0 to the winning cell; setLottery recomputes it and adds
     * it to the step target.
     */
    private int listPosition = 0;
    /**
     * Stays -1 until setLottery runs, and is compared with the id of the cell where the spin
     * stops.
     */
    private long lotteryId = -1;//当前获奖的ID
    private int currentIndex = 0;//当前经过的奖品索引
    /**
     * Incremented in drawSelector once per drawn frame, and reset to 0 in stepSpin when the target
     * is reached.
     */
    private volatile int spinCount = 0;//当前转动的步数
    /**
     * The large default keeps the selector circling until setLottery shortens it to a target that
     * ends on the prize.
     */
    private volatile int maxSpinCount = 20000;//要转动的总步数
    /**
     * Maps position k along the clockwise ring to its grid index, in the same order nextIndex
     * walks: 0, 1, 2, 5, 8, 7, 6, 3.
     */
    public Map<Integer, Integer> nextIndexMap  = new HashMap<>();
    /**
     * Loop condition of SpinRunnable; while set, handleTouch also ignores taps.
     */
    private volatile boolean spinning;
    /**
     * Set by setLottery; while true, each drawn step increments delayFactor so the step sleeps
     * keep growing.
     */
    private volatile boolean finalStage = false;
    private volatile int delayFactor = 1;
    /**
     * Pending delayed redraw for gift images that were not yet available; while non-null one is
     * already queued, so at most one redraw waits at a time.
     */
    private Runnable redrawTask = null;

    public GameTranslucenceView(Context context) {
        this(context,null);
    }

    public GameTranslucenceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textureView = this;
        // Drawing needs a live surface, so the first idle frame (cards and prizes, no selector) is
        // painted once the SurfaceTexture becomes available.
        setSurfaceTextureListener(new SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                // Nothing is drawn until setPrizeEntities has been called, because drawCards and
                // drawPrizes both read the list.
                if (prizeEntities == null) {
                    return;
                }
                Canvas canvas = null;
                try {
                    canvas = textureView.lockCanvas();
                    drawCards(canvas);
                    drawPrizes(canvas);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                finally {
                    // The canvas is posted in finally so it is released even when drawing throws.
                    if (canvas != null) {
                        textureView.unlockCanvasAndPost(canvas);
                    }
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                // Stops the spin loop once the surface is gone. Returning true lets TextureView
                // release the SurfaceTexture, per its contract.
                setStartFlags(false);
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {

            }
        });

        // Fills nextIndexMap with the ring order of the 3x3 grid.
        nextIndexMap.put(0,0);
        nextIndexMap.put(1,1);
        nextIndexMap.put(2,2);
        nextIndexMap.put(3,5);
        nextIndexMap.put(4,8);
        nextIndexMap.put(5,7);
        nextIndexMap.put(6,6);
        nextIndexMap.put(7,3);
    }

    /**
     * Returns true as soon as one option is not dark; prizeEntities must already be set.
     */
    private Boolean hasNonDarkEntity(){
        for (int i = 0; i < prizeEntities.size(); i++) {
            if(!prizeEntities.get(i).isDark){
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int measuredWidth = getMeasuredWidth();
        int measuredHeight = getMeasuredHeight();
        // Forces a square: for example, 1080x600 is measured as 600x600, so the cells computed
        // from the width are square too.
        int min = Math.min(measuredWidth, measuredHeight);
        setMeasuredDimension(min, min);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        handleTouch(event);
        // Returning true consumes every event, not just ACTION_DOWN, so the view keeps receiving
        // the rest of the gesture.
        return true;
    }

    /**
     * Redraws the idle grid without the selector; the delayed redrawTask calls it on the main
     * thread.
     */
    public void drawFrame() {
        if (prizeEntities == null) {
            return;
        }
        Canvas canvas = null;
        try {
            canvas = textureView.lockCanvas();
            drawCards(canvas);
            drawPrizes(canvas);
        } catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            if (canvas != null) {
                textureView.unlockCanvasAndPost(canvas);
            }
        }
    }

    /**
     * Runs on the spin thread after drawSelector has already counted the step. Until the target is
     * reached it moves currentIndex one cell clockwise. When spinCount equals maxSpinCount it
     * stops the loop, resets the counters for the next spin and hands the stopped cell to the main
     * thread. Because the final counted step does not advance, the selector rests on ring position
     * (maxSpinCount - 1) mod 8.
     */
    private void stepSpin() {
        //最后10步之前转得快些
        if (spinCount + 10 < maxSpinCount) {
            // At delayFactor 1 a fast step sleeps 2 ms; in the final stage delayFactor grows by
            // one per step, so at delayFactor 20 a fast step sleeps 40 ms and a last-ten step 100
            // ms.
            SystemClock.sleep(2 * delayFactor);
        }
        else {
            SystemClock.sleep(5 * delayFactor);
        }
        // This comparison relies on drawSelector's increment having already happened; resetting
        // spinCount here lets the next startSpin begin from zero.
        if (spinCount == maxSpinCount) {
            setStartFlags(false);
            spinCount = 0;
            finalStage = false;
            delayFactor = 1;
            if (transferListener != null) {
                // The win check runs on the UI thread via post, and currentIndex is reset there so
                // that it is read before being cleared.
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (prizeEntities != null && currentIndex >= 0 && currentIndex < prizeEntities.size()) {
                            final GameOptionEntity option = prizeEntities.get(currentIndex);
                            // Only a stop on the cell whose id matches lotteryId is reported as a
                            // win; any other stop shows the failure toast.
                            if (option.getId() == lotteryId) {
                                transferListener.onWinningTransfer(option);
                            }
                            else {//得到的不是选中的
                                ToastUtil.INSTANCE.show2("The game failed");
                            }
                        }
                        currentIndex = 0;
                    }
                });
            } else {
                currentIndex = 0;
            }
        }else {
            // The side length comes from the list size, so nine options give 3 and the clockwise
            // ring described at nextIndex.
            currentIndex = nextIndex(currentIndex,(int)Math.sqrt(prizeEntities.size()));
        }
    }

    /**
     * Spin loop run on a pool thread from startSpin. Each pass locks the canvas, draws the full
     * frame with the selector and then steps. The loop exits once spinning is cleared, either by
     * stepSpin at the target or by surface destruction.
     */
    private class SpinRunnable implements Runnable{

        @Override
        public void run() {
            if (prizeEntities == null) {
                return;
            }
            while (spinning) {
                Canvas canvas = null;
                try {
                    // No frame is drawn on a pass where the target has already been reached.
                    if (spinCount != maxSpinCount) {
                        canvas =textureView.lockCanvas();
                        drawCards(canvas);
                        drawPrizes(canvas);
                        drawSelector(canvas);
                        stepSpin();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (canvas != null) {
                        textureView.unlockCanvasAndPost(canvas);
                    }
                }
            }
        }
    }

    /**
     * Paints the static board: it clears the surface, stretches the background over the full
     * square, then draws each cell's card, using the go-button image for the centre cell (index
     * 4).
     */
    private void drawCards(Canvas canvas) {
        // CLEAR mode wipes every pixel to transparent whatever colour is given, so nothing from
        // the previous frame remains.
        canvas.drawColor(Color.WHITE, PorterDuff.Mode.CLEAR);
        // Each cell is a third of the measured width; the count per side is derived from the list
        // size, so 9 options give 3 cells per side.
        int sideWidth = getMeasuredWidth() / 3;
        int sideNumber = (int) Math.sqrt(prizeEntities.size());

        Paint paint = new Paint();
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        RectF rect = new RectF(0,0,getMeasuredWidth(),getMeasuredWidth());
        Bitmap bgBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.lottery_bg);
        canvas.drawBitmap(bgBitmap, null, rect, paint);

        for (int i = 0; i < sideNumber * sideNumber; i++) {
            // Cell i sits at column i % sideNumber and row i / sideNumber, offset by the padding.
            int left = getPaddingLeft() + Math.abs(i) % sideNumber * sideWidth;
            int top = getPaddingTop() + i / sideNumber * sideWidth;
            // Before the insets below, each card is a full sideWidth square. With sideWidth 100, a
            // left-column card spans 2..99, a middle one 101..199 and a right-column one 201..298,
            // and the top two rows lose 2 pixels at the bottom, which leaves visible gaps between
            // cards.
            int right = left + sideWidth;
            int bottom = top + sideWidth;
            //实现 宫格间距
            if (i % 3 == 0) {
                //左边
                left += sideWidth / 40;
                right -= sideWidth / 80;
            }
            if ((i + 1) % 3 == 0) {
                //右边
                left += sideWidth / 80;
                right -= sideWidth / 40;
            }
            if ((i - 1) % 3 == 0) {
                //中间
                left += sideWidth / 80;
                right -= sideWidth / 80;
            }
            if (i < 6) {
                //上边
                bottom -= sideWidth / 40;
            }
            rect = new RectF(left,top,right,bottom);

            // The centre cell always gets the go-button image, whatever option sits at index 4.
            if (i == 4) {
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.lottery_but_go);
                canvas.drawBitmap(bitmap,null,rect,paint);
            }else {
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.lottery_bg_card);
                canvas.drawBitmap(bitmap,null,rect,paint);
            }

        }
    }

    /**
     * Draws each non-centre option into its cell: a question-mark icon in the top-right corner,
     * the gift image just right of and below the centre when num is above zero, the title above
     * the centre, and the count or "Free" below it. Dark options get grey text and a greyscale
     * gift image. The cell rectangle is stored on the option for hit testing.
     */
    private void drawPrizes(Canvas canvas){
        int sideWidth = getMeasuredWidth() / 3;
        int sideNumber = (int) Math.sqrt(prizeEntities.size());

        Paint prizeNameP = new Paint();
        Paint prizeNumP = new Paint();
        Paint imageP = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);

        for (int i = 0; i < sideNumber * sideNumber; i++) {
            final GameOptionEntity option = prizeEntities.get(i);

            int left = getPaddingLeft() + Math.abs(i) % sideNumber * sideWidth;
            int top = getPaddingTop() + i / sideNumber * sideWidth;
            int right = left + sideWidth;
            int bottom = top + sideWidth;
            // The centre cell only gets its rectangle stored, which handleTouch uses to detect the
            // start button; the text paint set up here is reset and nothing is drawn.
            if (i == 4) {
                option.setRect(new Rect(left,top,right,bottom));
                // 中间
                prizeNameP.setColor(Color.parseColor("#F1FF42"));
                prizeNameP.setAntiAlias(true);
                prizeNameP.setTextAlign(Paint.Align.CENTER);
                prizeNameP.setTypeface(Typeface.DEFAULT_BOLD);
                prizeNameP.setTextSize(DensityUtils.sp(25));
                Paint.FontMetrics fontMetrics =prizeNameP.getFontMetrics();
                float top2 = sideWidth/ 2 - (fontMetrics.top) ;

                prizeNameP.reset();
                continue;
            } else {
                option.setRect(new Rect(left,top,right,bottom));
                canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
                // The gift image is anchored at the cell centre, and its box extends dp(15) right
                // and down from there.
                int imageLeft = (sideWidth / 2 ) + left ;
                int imageTop = sideWidth / 2 + top ;
                int imageRigth = imageLeft + DensityUtils.dp(15) ;
                int imgeBottom = imageTop + DensityUtils.dp(15) ;
                Rect dscRect = new Rect(imageLeft, imageTop, imageRigth, imgeBottom);

                int sizeName = DensityUtils.dp(15);

                // The question-mark box is dp(15) square, placed 30 pixels in from the cell's
                // right and top edges.
                int prizeLeft = right - sizeName-30;
                int prizeTop = top + 30;
                int prizeRigth = prizeLeft + sizeName;
                int prizeBottom = prizeTop + sizeName;

                Rect prizeRect = new Rect(prizeLeft, prizeTop, prizeRigth, prizeBottom);
                Bitmap gameBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.game_question);
                canvas.drawBitmap(gameBitmap,null,prizeRect,imageP);

                // The greyscale filter is set after the question-mark icon has been drawn, so only
                // the gift image is desaturated.
                if (option.isDark) {
                    ColorMatrix cm = new ColorMatrix();
                    cm.setSaturation(0.0f);
                    imageP.setColorFilter(new ColorMatrixColorFilter(cm));
                }


                // Options with num of zero or less draw no gift image and show "Free" instead.
                if (option.getNum() > 0) {
                    Bitmap bitmap = null;
                    final GiftRepository repository = GiftRepository.INSTANCE;
                    final GiftModel giftModel = repository.findGiftById(option.giftId);
                    // A gift with an image URL is loaded through the repository; otherwise a
                    // drawable resource id obtained from the repository is decoded.
                    if (giftModel != null && !TextUtils.isEmpty(giftModel.getImageUrl())) {
                        bitmap = repository.loadBitmap(giftModel.getImageUrl());
                    } else {
                        bitmap = BitmapFactory.decodeResource(getResources(), repository.getGiftDrawableIdById(option.giftId));
                    }
                    if (bitmap != null && !bitmap.isRecycled()) {
                        canvas.drawBitmap(bitmap, null, dscRect, imageP);
                    }
                    else if (redrawTask == null) {
                        redrawTask = new Runnable() {
                            @Override
                            public void run() {
                                drawFrame();
                                redrawTask = null;
                            }
                        };
                        ThreadUtils.runOnMainThreadDelayed(redrawTask, 2000);
                    }
                }

                // Resetting clears the greyscale filter before the next cell is drawn.
                imageP.reset();
                if (option.isDark) {
                    prizeNameP.setColor(Color.parseColor("#D5D5D5"));
                }
                else {
                    prizeNameP.setColor(Color.parseColor("#FF4444"));
                }
                prizeNameP.setAntiAlias(true);
                prizeNameP.setTextAlign(Paint.Align.CENTER);
                prizeNameP.setTypeface(Typeface.DEFAULT_BOLD);
                prizeNameP.setTextSize(DensityUtils.sp(14));
                Paint.FontMetrics fontMetrics =prizeNameP.getFontMetrics();
                // FontMetrics.top is negative, so the baseline lands above the centre: for
                // example, top -40 and bottom 10 put it 30 pixels above imageTop.
                int baseLine = (int)(fontMetrics.top + fontMetrics.bottom + imageTop) ;

                canvas.drawText(option.getTitle(), sideWidth/ 2 + left ,  baseLine, prizeNameP);


                //剩余数量
                if (option.isDark) {
                    prizeNumP.setColor(Color.parseColor("#D5D5D5"));
                }
                else {
                    prizeNumP.setColor(Color.parseColor("#333333"));
                }

                prizeNumP.setAntiAlias(true);
                prizeNumP.setTextSize(DensityUtils.sp(14));
                // Uses the title paint's metrics (still at 14sp) to mirror the title baseline
                // below the centre: with top -40 and bottom 10 it sits 30 pixels below imageTop.
                Paint.FontMetrics mfontMetrics =prizeNameP.getFontMetrics();
                int numbaseLine =  (int)(imageTop - (mfontMetrics.top + mfontMetrics.bottom)) ;
                if (option.getNum() <= 0) {
                    prizeNumP.setTextAlign(Paint.Align.CENTER);
                    canvas.drawText("Free", sideWidth/ 2 + left ,  numbaseLine, prizeNumP);
                }else {
                    // Right alignment makes "N x " end at the cell centre, just left of the gift
                    // image that starts there.
                    prizeNumP.setTextAlign(Paint.Align.RIGHT);
                    canvas.drawText(option.getNum() + " x ", sideWidth/ 2 + left ,  numbaseLine, prizeNumP);
                }

                prizeNumP.reset();
                continue;
            }
        }
    }

    /**
     * Dims the whole board except the current cell, then counts one spin step. It works in an
     * offscreen layer: a translucent black rounded rectangle covers the square, and the card
     * bitmap drawn with DST_OUT erases the dimming wherever the card is opaque. restoreToCount
     * then composites the layer over the frame.
     */
    private void drawSelector(Canvas canvas) {
        int count = canvas.saveLayer(0,0,getMeasuredWidth(),getMeasuredWidth(),null);
        //进行绘制自己的内容
        int sideWidth = getMeasuredWidth() / 3;
        int sideNumber = (int) Math.sqrt(prizeEntities.size());
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

        Paint paint = new Paint();
        // #55000000 is black at alpha 0x55, about a third opaque.
        paint.setColor(Color.parseColor("#55000000"));

        RectF rect = new RectF(0,0,getMeasuredWidth(),getMeasuredWidth());
        canvas.drawRoundRect(rect,50,50,paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        paint.setColor(Color.parseColor("#ffffff"));

        //选中当前格
        {
            // Uses the same cell geometry and insets as drawCards, so the cut-out matches the card
            // underneath.
            int left = getPaddingLeft() + Math.abs(this.currentIndex) % sideNumber * sideWidth;
            int top = getPaddingTop() + this.currentIndex / sideNumber * sideWidth;
            int right = left + sideWidth;
            int bottom = top + sideWidth;
            //实现 宫格间距
            if (this.currentIndex % 3 == 0) {
                //左边
                left += sideWidth / 40;
                right -= sideWidth / 80;
            }
            if ((this.currentIndex + 1) % 3 == 0) {
                //右边
                left += sideWidth / 80;
                right -= sideWidth / 40;
            }
            if ((this.currentIndex - 1) % 3 == 0) {
                //中间
                left += sideWidth / 80;
                right -= sideWidth / 80;
            }
            if (this.currentIndex < 6) {
                //上边
                bottom -= sideWidth / 40;
            }
            rect = new RectF(left,top,right,bottom);

            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.lottery_bg_card);
            canvas.drawBitmap(bitmap,null,rect,paint);
        }

        //清除渲染
        paint.setXfermode(null);
        paint.reset();

        canvas.restoreToCount(count);

        // The step counter lives here rather than in stepSpin, so every drawn selector frame
        // counts as one step and stepSpin reads the incremented value.
        spinCount++;
        if (finalStage) {
            delayFactor++;
        }
    }

    public void setListPosition(int index) {
        listPosition = index;
    }

    /**
     * Sets where the running spin will stop. It walks the clockwise ring from cell 0 to find how
     * many steps away the option with this id is. It then sets maxSpinCount so the rest of the
     * spin covers whole laps plus that offset, and starts slowing.
     */
    public void setLottery(long giftId) {
        // Integer division makes this throw for lists of zero or one option.
        if (prizeEntities != null && Math.round(prizeEntities.size() / 2) == 0) {
            throw new RuntimeException("Wrong Location！");
        }
        this.lotteryId = giftId;
        int size = (int)Math.sqrt(prizeEntities.size());
        int mCurIndex = 0;
        // If no option has the id, listPosition keeps its earlier value.
        for (int i = 0; i < prizeEntities.size(); i++) {
            if (giftId == prizeEntities.get(mCurIndex).getId()) {
                this.listPosition = i;
                break;
            }
            mCurIndex = nextIndex(mCurIndex,size);
        }
        int count = spinCount;
        int fix = 8 - count % 8;//保证转动的轮数是整数的
        // Example: spinCount 13 and listPosition 3 give fix 3, reaching the lap boundary 16.
        // Adding three laps of 8 gives 40, plus 4 makes maxSpinCount 44, and the selector stops at
        // ring position 43 mod 8 = 3. When spinCount is already a multiple of 8, fix is 8 and an
        // extra lap is added.
        maxSpinCount = count + fix + 24 + listPosition + 1;

        finalStage = true;
        LogUtil.logInfo("GameTranslucenceView", "count:"+spinCount + " MAX:" + maxSpinCount);
    }

    public void setOnCenterBtnClick(PrizeClickListener listener) {
        centerClickListener = listener;
    }

    public void setOnTransferWinningListener(WinningTransferListener listener) {
        transferListener = listener;
    }

    public void setPrizeEntities(List<GameOptionEntity> prizeEntities) {
        this.prizeEntities = prizeEntities;
    }

    /**
     * Clearing the flag ends the SpinRunnable loop after its current pass; setting it starts no
     * thread by itself.
     */
    public void setStartFlags(boolean flags) {
        spinning = flags;
    }

    /**
     * Hit-tests ACTION_DOWN against the rectangles stored by drawPrizes and ignores touches while
     * spinning. Index size/2, which is 4 for nine options, is the start button: it raises the
     * spinning flag, which blocks further taps, and calls onClick. Any other hit calls
     * onPrizeClick. centerClickListener must be set before a tap lands on a cell.
     */
    public void handleTouch(MotionEvent event) {
        int x = (int)event.getX();
        int y = (int) event.getY();
        Point point = new Point(x, y);
        if (event.getAction() == MotionEvent.ACTION_DOWN && !spinning) {
            if (prizeEntities == null) {
                return;
            }
            for (int i = 0; i < prizeEntities.size(); i++) {
                GameOptionEntity option = prizeEntities.get(i);
                if (option.isClick(point)) {
                    if (i == prizeEntities.size() / 2) {
                        // 选中为开始按钮
                        setStartFlags(true);
                        centerClickListener.onClick();
                    }else {
                        centerClickListener.onPrizeClick(option);
                    }
                }
            }
        }
    }

    /**
     * Returns the next cell clockwise around the grid's border; for sideNumber 3 the ring is 0, 1,
     * 2, 5, 8, 7, 6, 3 and back to 0. The checks run in order: the top row moves right, the right
     * column moves down, the left column moves up and the bottom row moves left.
     */
    public int nextIndex(int curIndex, int sideNumber) {

        if (curIndex + 1 < sideNumber) {
            //第一行
            return curIndex + 1;
        }

        // The check against the last index stops the bottom-right corner (8 for size 3) from
        // moving down off the grid, so it falls through to the bottom-row rule.
        if ((curIndex + 1) % sideNumber == 0 && curIndex < sideNumber * sideNumber - 1) {
            //最右边
            return curIndex + sideNumber;
        }

        // Cell 0 never reaches this rule, because the top-row check handles it first.
        if (curIndex % sideNumber == 0) {
            //最左边
            return curIndex - sideNumber;
        }

        if (curIndex < sideNumber * sideNumber) {
            //最下边
            return curIndex - 1;
        }

        return curIndex;
    }

    /**
     * Refreshes the dark state from winningIds first. Only when at least one option is still lit
     * does it raise the flag and run SpinRunnable on a new cached thread pool; otherwise it shows
     * a toast and nothing spins.
     */
    public void startSpin() {
        this.updateDarkState();
        if(hasNonDarkEntity()){
            setStartFlags(true);
            Executors.newCachedThreadPool().execute(new SpinRunnable());
        }else {
            ToastUtil.INSTANCE.show2("times have ran out!");
        }
    }

    /**
     * Ids whose options stay lit; updateDarkState greys out every other option before each spin.
     */
    private List<Long>  winningIds;
    public void setWinningIds(List<Long>  winningIds){
        this.winningIds = winningIds;
    }

    /**
     * Does nothing unless both winningIds and prizeEntities are set; otherwise it marks every
     * option dark except those whose id appears in winningIds.
     */
    private void updateDarkState(){
        if(winningIds!=null&&prizeEntities!=null){
            for (int i = 0; i < prizeEntities.size(); i++) {
                GameOptionEntity option = prizeEntities.get(i);
                option.isDark = true;

                if(winningIds!=null){
                    for (int j = 0; j < winningIds.size(); j++) {
                        if(option.getId() == winningIds.get(j)){
                            option.isDark = false;
                            break;
                        }
                    }
                }
            }
        }
    }
}
