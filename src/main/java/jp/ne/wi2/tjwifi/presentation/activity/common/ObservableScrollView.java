/*
 * A ScrollView that forwards each scroll-position change to one optional listener, passing itself
 * along with the new and old offsets. Its three constructors mirror ScrollView's, so it can be
 * created from code or inflated from layout XML.
 */
package jp.ne.wi2.tjwifi.presentation.activity.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * スクロール位置の変化をリスナーに通知するScrollView。
 * レイアウトXMLからカスタムビューとして使用する。
 */
public class ObservableScrollView extends ScrollView {

    /**
     * スクロール位置の変化を受け取るリスナー
     */
    public interface ScrollViewListener {
        void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy);
    }

    /**
     * Holds at most one listener: setting another replaces it, and null turns forwarding off.
     */
    private ScrollViewListener scrollViewListener = null;

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        // The superclass runs first, so its own handling is done before the listener sees the new
        // position.
        super.onScrollChanged(x, y, oldx, oldy);
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
        }
    }
}
