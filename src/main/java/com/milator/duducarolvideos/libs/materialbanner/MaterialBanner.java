/*
 * Builds a vertical banner: a frame taking the remaining height holds a ViewPager whose pages come
 * from PagesAdapter. An optional LinePageIndicator sits either at the bottom centre over the pages
 * or as a row below the frame. The pager's page-change listener keeps the indicator's current page
 * in step, and setPages and setIndicator each copy the count and current page to whichever of the
 * two is set second. Auto-turning is a Runnable that posts itself again: startTurning arms it,
 * detaching from the window cancels it and attaching again re-arms it.
 */
package com.milator.duducarolvideos.libs.materialbanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.milator.duducarolvideos.interfaces.MediaClickListener;
import com.milator.duducarolvideos.libs.materialbanner.view.indicator.LinePageIndicator;
import com.milator.duducarolvideos.pojo.Media;

import java.util.ArrayList;
import java.util.List;

/**
 * A paged banner: a ViewPager of pages made by a holder, an optional line indicator (over the
 * pages or below them) and turning by itself once started.
 */
public class MaterialBanner extends LinearLayout {

    /** One page's view. */
    public interface Holder {
        /**
         * Called once per page, before bind; the returned view is the one the adapter adds to the
         * pager.
         */
        View createView(ViewGroup container);

        void bind(Media media, MediaClickListener listener);
    }

    /** Makes a new holder for each page, e.g. {@code ImageHolderView::new}. */
    public interface HolderCreator {
        Holder create();
    }

    /**
     * Fills the banner's remaining height and holds the pager, plus the indicator when it is
     * placed inside.
     */
    private final FrameLayout pagesFrame;
    private final ViewPager viewPager;
    private LinePageIndicator indicator;
    private boolean indicatorInside = true;
    /**
     * Set by startTurning and not cleared anywhere here, so attaching to a window again resumes
     * turning.
     */
    private boolean turning = false;
    private long turningInterval;

    private final Runnable turnPage = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = viewPager.getAdapter();
            if (adapter != null && adapter.getCount() > 1) {
                // Wraps to the first page after the last: with 4 pages, page 3 goes to (3+1)%4 =
                // 0, animated. With one page or none nothing moves, but the task still
                // reschedules.
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % adapter.getCount(), true);
            }
            // Posts itself again every interval until removeCallbacks cancels it.
            postDelayed(this, turningInterval);
        }
    };

    public MaterialBanner(Context context) {
        this(context, null);
    }

    public MaterialBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        pagesFrame = new FrameLayout(context);
        // Height 0 with weight 1 gives the frame all the height left over after an indicator
        // placed below it.
        addView(pagesFrame, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));

        viewPager = new ViewPager(context);
        pagesFrame.addView(viewPager, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (indicator != null) indicator.setCurrentPage(position);
            }
        });
    }

    /**
     * Shows one page per media, made by the creator's holders; a tap on a page goes to listener.
     */
    public MaterialBanner setPages(HolderCreator holderCreator, List<Media> pages, MediaClickListener listener) {
        // The adapter gets a copy of the list, so later changes to the caller's list do not alter
        // the pages.
        viewPager.setAdapter(new PagesAdapter(holderCreator, new ArrayList<>(pages), listener));
        if (indicator != null) {
            indicator.setPageCount(pages.size());
            // The indicator gets the new count here, because otherwise only page changes update
            // it.
            indicator.setCurrentPage(viewPager.getCurrentItem());
        }
        return this;
    }

    public void setIndicator(LinePageIndicator indicator) {
        // The old indicator is detached first, and the new one too if it already has a parent.
        // Calling this again, as setIndicatorInside does, then moves the view rather than adding a
        // child that already has a parent, which Android rejects with an exception.
        if (this.indicator != null && this.indicator.getParent() != null) {
            ((ViewGroup) this.indicator.getParent()).removeView(this.indicator);
        }
        if (indicator.getParent() != null) {
            ((ViewGroup) indicator.getParent()).removeView(indicator);
        }
        this.indicator = indicator;

        PagerAdapter adapter = viewPager.getAdapter();
        indicator.setPageCount(adapter == null ? 0 : adapter.getCount());
        indicator.setCurrentPage(viewPager.getCurrentItem());

        // Inside: laid over the bottom centre of the pages at its own size. Outside: a full-width
        // row under the frame.
        if (indicatorInside) {
            pagesFrame.addView(indicator, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        } else {
            addView(indicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * true puts the indicator over the pages, false below them.
     */
    public void setIndicatorInside(boolean inside) {
        indicatorInside = inside;
        // Re-adding the current indicator moves it at once. If no indicator is set yet, only the
        // flag changes, and it takes effect on the next setIndicator.
        if (indicator != null) setIndicator(indicator);
    }

    /**
     * Turns to the next page (after the last, the first) every intervalMillis.
     */
    public void startTurning(long intervalMillis) {
        turningInterval = intervalMillis;
        turning = true;
        // Removing first leaves a single pending turn, so calling startTurning twice does not make
        // the banner turn twice as often.
        removeCallbacks(turnPage);
        postDelayed(turnPage, intervalMillis);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // onDetachedFromWindow dropped the pending turn, so turning resumes here with a full
        // interval once the banner is shown again.
        if (turning) {
            removeCallbacks(turnPage);
            postDelayed(turnPage, turningInterval);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(turnPage);
        super.onDetachedFromWindow();
    }

    private static class PagesAdapter extends PagerAdapter {

        private final HolderCreator holderCreator;
        private final List<Media> pages;
        private final MediaClickListener listener;

        PagesAdapter(HolderCreator holderCreator, List<Media> pages, MediaClickListener listener) {
            this.holderCreator = holderCreator;
            this.pages = pages;
            this.listener = listener;
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Each page gets a fresh holder and view; nothing is recycled, so a page that leaves
            // the pager's offscreen range is built again when it returns.
            Holder holder = holderCreator.create();
            View page = holder.createView(container);
            holder.bind(pages.get(position), listener);
            container.addView(page);
            // The page view itself is the key object, which is why isViewFromObject compares by
            // identity and destroyItem casts it back to a View.
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }
    }
}
