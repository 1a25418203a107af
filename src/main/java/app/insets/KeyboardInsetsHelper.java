/*
 * Passes window insets from a container down to its children and decides whether the container
 * should keep a soft-keyboard area. When the bottom system inset reaches the 100 dp threshold and
 * the container's class allows it, the container receives that height through
 * IWindowInsetKeyboardConsumer or ViewInsetsUtils and is tagged, and its children get a bottom
 * inset of 0. Each child that fits system windows or handles insets itself then gets a rect
 * trimmed by adjustChildRect. There are three dispatch paths: framework WindowInsets when display
 * cutouts are supported, WindowInsetsCompat otherwise, and a plain Rect path.
 */
package app.insets;

import com.example.config.DensityUtils;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout.LayoutParams;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.qmuiteam.qmui.R;
import com.qmuiteam.qmui.widget.INotchInsetConsumer;
import com.qmuiteam.qmui.widget.IWindowInsetKeyboardConsumer;
import com.qmuiteam.qmui.widget.IWindowInsetLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class KeyboardInsetsHelper {
    /**
     * Sentinel set as the container's keyboard-area tag while it holds the keyboard inset; the tag
     * is cleared to null when no keyboard is detected.
     */
    private static final Object keyboardAreaTag = new Object();
    /** 这个阈值是用于限定键盘的高度，只要超过这个阈值了，就认为有软键盘了，需要保留一个被覆盖的区域（即 keyboardArea） */
    private final int keyboardThreshold;
    /**
     * Held weakly so the helper does not keep the callback alive; once it is cleared, both
     * listeners return insets unchanged.
     */
    private final WeakReference<IWindowInsetLayout> callbackRef;
    /**
     * Number of dispatchWindowInsets calls in progress on this helper; only the outermost call
     * (depth 1) runs the notch notification walk.
     */
    private int nestingDepth = 0;

    /**
     * 除 IWindowInsetLayout、CoordinatorLayout、DrawerLayout 之外，同样被认为自行处理 insets 的 ViewGroup 类型
     */
    private static ArrayList<Class<? extends ViewGroup>> excludedViewTypes = new ArrayList<>();

    public KeyboardInsetsHelper(ViewGroup container, IWindowInsetLayout callback) {
        callbackRef = new WeakReference<>(callback);
        // Bottom insets at or above this many pixels (100 dp for the container's context) count as
        // a keyboard; smaller ones, such as a navigation bar, are passed on to children.
        keyboardThreshold = DensityUtils.dpToPx(container.getContext(), 100);

        // Picks one listener: the framework listener when cutouts are supported (matching the
        // WindowInsets branch of dispatchInsets), the compat listener otherwise.
        if (InsetsCompatUtils.hasDisplayCutoutSupport()) {
            installCutoutListener(container);
        } else {
            ViewCompat.setOnApplyWindowInsetsListener(container, new OnApplyWindowInsetsListener() {
                @Override
                public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
                    // Below SDK 21, with no callback, or when applySystemWindowInsets21() declines, insets pass through
                    // unchanged. Otherwise this returns as soon as isConsumed() holds, trying
                    // consumeSystemWindowInsets() and then consumeStableInsets(), in that order.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && callbackRef.get() != null && callbackRef.get().applySystemWindowInsets21(insets)) {
                        if (insets.isConsumed()) {
                            return insets;
                        } else {
                            insets = insets.consumeSystemWindowInsets();
                            if (insets.isConsumed()) {
                                return insets;
                            } else {
                                return insets.consumeStableInsets();
                            }
                        }
                    }
                    return insets;
                }
            });
        }
    }

    /**
     * 分发 WindowInsets：先处理键盘区域，再把调整后的 insets 分发给需要的 child
     */
    @TargetApi(Build.VERSION_CODES.P)
    public boolean dispatchWindowInsets(ViewGroup contentView, WindowInsets windowInsets) {
        // Must stay balanced with the decrement before the return, or later calls would never see
        // depth 1 and would skip the notch walk.
        nestingDepth++;
        if (InsetsCompatUtils.hasDisplayCutoutSupport()) {
            if (nestingDepth == 1) {
                /*
                 * 当已经 dispatch 嵌套时已递归 skip 过了，不需要再进行 skip
                 */
                skipInsetsRecursively(contentView);
            }

            /*
             * consumeDisplayCutout 把缺口内的空间也消费掉
             */
            windowInsets = windowInsets.consumeDisplayCutout();
        }

        boolean hasKeyboard;
        // Example with a 300 px threshold: a bottom inset of 800 makes the container take 800 and
        // its children get bottom 0; a bottom inset of 120 is below the threshold, so the
        // container gets 0 and the children keep 120.
        if (windowInsets.getSystemWindowInsetBottom() >= keyboardThreshold && allowsKeyboardInset(contentView)) {
            hasKeyboard = true;
            if (contentView instanceof IWindowInsetKeyboardConsumer) {
                ((IWindowInsetKeyboardConsumer) contentView).onHandleKeyboard(windowInsets.getSystemWindowInsetBottom());
            } else {
                ViewInsetsUtils.setKeyboardInset(contentView, windowInsets.getSystemWindowInsetBottom());
            }
            // Marks the container as the owner of the keyboard area; cleared in the else branch so
            // a closed keyboard leaves no stale mark.
            contentView.setTag(R.id.qmui_window_inset_keyboard_area_consumer, keyboardAreaTag);
        } else {
            hasKeyboard = false;
            if (contentView instanceof IWindowInsetKeyboardConsumer) {
                ((IWindowInsetKeyboardConsumer) contentView).onHandleKeyboard(0);
            } else {
                ViewInsetsUtils.setKeyboardInset(contentView, 0);
            }
            contentView.setTag(R.id.qmui_window_inset_keyboard_area_consumer, null);
        }
        boolean consumed = false;
        for (int i = 0; i < contentView.getChildCount(); ++i) {
            View child = contentView.getChildAt(i);
            // needsInsetsAdjust is true for children that neither fit system windows nor handle
            // insets themselves, so only fitting or self-handling children receive insets here.
            if (!needsInsetsAdjust(child)) {
                // Dropping the bottom when the container holds the keyboard keeps children from
                // adding the keyboard height a second time.
                Rect rect = new Rect(windowInsets.getSystemWindowInsetLeft(),
                        windowInsets.getSystemWindowInsetTop(),
                        windowInsets.getSystemWindowInsetRight(),
                        hasKeyboard ? 0 : windowInsets.getSystemWindowInsetBottom());

                adjustChildRect(child, rect);

                // Every qualifying child is dispatched, because the dispatch runs before the OR;
                // the result is true if any child consumed its insets.
                WindowInsets childWindowInsets = child.dispatchApplyWindowInsets(windowInsets.replaceSystemWindowInsets(rect));
                consumed = consumed || childWindowInsets.isConsumed();
            }
        }
        nestingDepth--;
        return consumed;
    }

    /**
     * 以 Rect 的形式分发 insets：普通 child 直接设置 padding，自行处理 insets 的 child 继续向下分发
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public boolean dispatchRectInsets(ViewGroup contentView, Rect rect) {
        // Rect version of the same keyboard check, using rect.bottom as the bottom inset.
        if (rect.bottom >= keyboardThreshold && allowsKeyboardInset(contentView)) {
            if (contentView instanceof IWindowInsetKeyboardConsumer) {
                ((IWindowInsetKeyboardConsumer) contentView).onHandleKeyboard(rect.bottom);
            } else {
                ViewInsetsUtils.setKeyboardInset(contentView, rect.bottom);
            }
            contentView.setTag(R.id.qmui_window_inset_keyboard_area_consumer, keyboardAreaTag);
            // Changes the caller's rect, so the caller sees the keyboard height removed from the
            // bottom.
            rect.bottom = 0;
        } else {
            contentView.setTag(R.id.qmui_window_inset_keyboard_area_consumer, null);
            if (contentView instanceof IWindowInsetKeyboardConsumer) {
                ((IWindowInsetKeyboardConsumer) contentView).onHandleKeyboard(0);
            } else {
                ViewInsetsUtils.setKeyboardInset(contentView, 0);
            }
        }
        boolean result = false;
        for (int i = 0; i < contentView.getChildCount(); ++i) {
            View child = contentView.getChildAt(i);
            if (!needsInsetsAdjust(child)) {
                // Each child gets its own copy, so one child's adjustChildRect trimming does not
                // affect its siblings.
                Rect childRect = new Rect(rect);
                adjustChildRect(child, childRect);
                // Children that only fit system windows get the rect as padding; self-handling
                // children get the rect passed on instead.
                if (!isInsetsExcluded(child)) {
                    child.setPadding(childRect.left, childRect.top, childRect.right, childRect.bottom);
                } else {
                    boolean isCosumed;
                    if (child instanceof IWindowInsetLayout) {
                        isCosumed = ((IWindowInsetLayout) child).applySystemWindowInsets19(childRect);
                    } else {
                        // The other self-handling types are all ViewGroups, so the cast holds. The
                        // nested call runs its own keyboard check, but if this container already
                        // took the keyboard, the rect's bottom is 0 and the nested one will not
                        // take it again.
                        isCosumed = dispatchRectInsets((ViewGroup) child, childRect);
                    }
                    result = result || isCosumed;
                }
            }
        }
        return result;
    }

    /**
     * 递归遍历 View 树，对 INotchInsetConsumer 调用 notifyInsetMaybeChanged()，返回 true 时不再深入其子 View
     */
    private void skipInsetsRecursively(View contentView) {
        // Subtrees whose root returns true from notifyInsetMaybeChanged() are not visited further.
        if (contentView instanceof INotchInsetConsumer && ((INotchInsetConsumer) contentView).notifyInsetMaybeChanged()) {
            return;
        }
        if (contentView instanceof ViewGroup) {
            // The child count is read once, before the loop starts.
            for (int index = 0, size = ((ViewGroup) contentView).getChildCount(); index < size; index++) {
                skipInsetsRecursively(((ViewGroup) contentView).getChildAt(index));
            }
        }
    }

    /**
     * 分发 insets：支持缺口屏时参数为 WindowInsets，否则为 WindowInsetsCompat
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public boolean dispatchInsets(ViewGroup contentView, Object insets) {
        // The insets object must match this check (WindowInsets when cutouts are supported,
        // WindowInsetsCompat otherwise), or the cast throws ClassCastException.
        if (InsetsCompatUtils.hasDisplayCutoutSupport()) {
            return dispatchWindowInsets(contentView, (WindowInsets) insets);
        } else {
            return dispatchCompatInsets(contentView, (WindowInsetsCompat) insets);
        }
    }

    /**
     * Compat counterpart of dispatchWindowInsets. It does not consume the cutout or track nesting.
     * In landscape it can widen the side insets before each child's rect is built.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public boolean dispatchCompatInsets(ViewGroup contentView, WindowInsetsCompat windowInsets) {
        boolean consumed = false;
        boolean hasKeyboard = false;
        if (windowInsets.getSystemWindowInsetBottom() >= keyboardThreshold && allowsKeyboardInset(contentView)) {
            hasKeyboard = true;
            if (contentView instanceof IWindowInsetKeyboardConsumer) {
                ((IWindowInsetKeyboardConsumer) contentView).onHandleKeyboard(windowInsets.getSystemWindowInsetBottom());
            } else {
                ViewInsetsUtils.setKeyboardInset(contentView, windowInsets.getSystemWindowInsetBottom());
            }
            contentView.setTag(R.id.qmui_window_inset_keyboard_area_consumer, keyboardAreaTag);
        } else {
            if (contentView instanceof IWindowInsetKeyboardConsumer) {
                ((IWindowInsetKeyboardConsumer) contentView).onHandleKeyboard(0);
            } else {
                ViewInsetsUtils.setKeyboardInset(contentView, 0);
            }
            contentView.setTag(R.id.qmui_window_inset_keyboard_area_consumer, null);
        }

        for (int i = 0; i < contentView.getChildCount(); ++i) {
            View child = contentView.getChildAt(i);
            if (!needsInsetsAdjust(child)) {
                int left = windowInsets.getSystemWindowInsetLeft();
                int right = windowInsets.getSystemWindowInsetRight();
                // In landscape, side insets are raised to at least the extra side values, e.g.
                // a left inset of 0 and side 80 give left 80.
                if (InsetsCompatUtils.shouldAddSideInsets(contentView) && contentView.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    left = Math.max(left, InsetsCompatUtils.getSideInsetLeft(contentView));
                    right = Math.max(right, InsetsCompatUtils.getSideInsetRight(contentView));
                }
                Rect rect = new Rect(left,
                        windowInsets.getSystemWindowInsetTop(),
                        right,
                        hasKeyboard ? 0 : windowInsets.getSystemWindowInsetBottom());
                adjustChildRect(child, rect);

                WindowInsetsCompat childConsumed = ViewCompat.dispatchApplyWindowInsets(child, windowInsets.replaceSystemWindowInsets(rect));
                // A null result from a child's dispatch counts as not consumed.
                consumed = consumed || (childConsumed != null && childConsumed.isConsumed());
            }
        }
        return consumed;
    }

    /***
     * determine if the child handles the insets itself
     *
     * @return true when the child is a {@link IWindowInsetLayout}, a CoordinatorLayout, a DrawerLayout
     *          or an instance of a type in {@link #excludedViewTypes}
     */
    public static boolean isInsetsExcluded(final View child) {
        boolean isCustom = child instanceof IWindowInsetLayout
                || child instanceof CoordinatorLayout
                || child instanceof DrawerLayout;
        if (isCustom) {
            return true;
        }
        // When no extra types are registered, only the three built-in checks above can mark a
        // child as excluded.
        for (final Class<? extends ViewGroup> clazz : excludedViewTypes) {
            if (clazz.isInstance(child)) {
                return true;
            }
        }
        return false;
    }

    /***
     * determine if the child should be skipped by the insets dispatch
     *
     * @return true when {@link View#getFitsSystemWindows()} returns false and
     *          {@link #isInsetsExcluded(View)} returns false
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static boolean needsInsetsAdjust(View child) {
        return !child.getFitsSystemWindows() && !KeyboardInsetsHelper.isInsetsExcluded(child);
    }

    private boolean allowsKeyboardInset(ViewGroup contentView) {
        // Returns false when the container's runtime class carries SkipKeyboardInset. Such a
        // container never takes the keyboard area, and its full bottom inset goes to its children.
        return contentView.getClass().getAnnotation(SkipKeyboardInset.class) == null;
    }

    /**
     * 按 child 的布局参数，把 child 不贴靠的那一侧的 inset 清零
     */
    public void adjustChildRect(View child, Rect rect) {
        // Any params other than ConstraintLayout's are treated as frame params, so a child without
        // FrameLayout params is trimmed as if its gravity were top-left.
        ViewGroup.LayoutParams lp = child.getLayoutParams();
        if (lp instanceof LayoutParams) {
            adjustConstraintRect(child, rect, ((LayoutParams) lp));
        } else {
            adjustFrameRect(child, rect, lp);
        }
    }

    public void adjustConstraintRect(View child, Rect rect, LayoutParams lp) {
        // Only wrap-content sizes are adjusted, and at most one side per axis. With leftToLeft on
        // the parent, the right is cleared; otherwise, with rightToRight on the parent, the left is.
        if (lp.width == LayoutParams.WRAP_CONTENT) {
            if (lp.leftToLeft == LayoutParams.PARENT_ID) {
                rect.right = 0;
            } else if (lp.rightToRight == LayoutParams.PARENT_ID) {
                rect.left = 0;
            }
        }
        if (lp.height == LayoutParams.WRAP_CONTENT) {
            if (lp.topToTop == LayoutParams.PARENT_ID) {
                // Example: a wrap-content-height child pinned to the parent's top keeps its top
                // inset and loses its bottom one.
                rect.bottom = 0;
            } else if (lp.bottomToBottom == LayoutParams.PARENT_ID) {
                rect.top = 0;
            }
        }
    }

    @SuppressLint("RtlHardcoded")
    public void adjustFrameRect(View child, Rect rect, ViewGroup.LayoutParams lp) {
        int gravity = FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY;
        if (lp instanceof FrameLayout.LayoutParams) {
            gravity = ((FrameLayout.LayoutParams) lp).gravity;
        }
        if (gravity == FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY) {
            // With no gravity set, a child counts as top-left, so a wrap-content child loses its
            // right and bottom insets.
            gravity = Gravity.TOP | Gravity.LEFT;
        }
        // A match-parent axis keeps both insets; on other axes a centered gravity matches no case
        // and also keeps both.
        if (lp.width != FrameLayout.LayoutParams.MATCH_PARENT) {
            switch (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
                case Gravity.LEFT:
                    rect.right = 0;
                    break;
                case Gravity.RIGHT:
                    rect.left = 0;
                    break;
            }
        }
        if (lp.height != FrameLayout.LayoutParams.MATCH_PARENT) {
            switch (gravity & Gravity.VERTICAL_GRAVITY_MASK) {
                case Gravity.TOP:
                    rect.bottom = 0;
                    break;
                // Example: gravity BOTTOM|RIGHT with wrap-content size clears left and top,
                // keeping the right and bottom insets.
                case Gravity.BOTTOM:
                    rect.top = 0;
                    break;
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.P)
    private void installCutoutListener(final ViewGroup contentView) {
        // Once the callback accepts the insets, the system insets are consumed, then the cutout if
        // one exists, then the stable insets unless everything is already consumed. If the
        // callback declines or has been cleared, the insets pass through unchanged.
        contentView.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
            @Override
            public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                if (callbackRef.get() != null && callbackRef.get().applySystemWindowInsets21(insets)) {
                    insets = insets.consumeSystemWindowInsets();

                    if (insets.getDisplayCutout() != null) {
                        insets = insets.consumeDisplayCutout();
                    }

                    if (insets.isConsumed()) {
                        return insets;
                    }

                    return insets.consumeStableInsets();
                } else {
                    return insets;
                }
            }
        });
    }
}
