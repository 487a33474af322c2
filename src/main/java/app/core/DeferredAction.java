/*
 * Packages several unrelated deferred UI steps into one Runnable, so each can be posted to a view
 * or handler and run later. The constructor stores an integer argument, a target and a payload.
 * Then run picks the behaviour by kind and casts target and payload to the types that branch
 * expects. The branches cover banner loading in the Bible reader, centring a list item, opening a
 * reading plan, loading the plan image and scrolling a chapter list. Several branches recheck view
 * state at run time, because the screen may have changed since the action was posted.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import tasks.BannerLoadRunnable;
import adapters.BibleChapterAdapter;
import adapters.ReaderViewHolder;
import adapters.ScrollRunnable;

import com.bumptech.glide.Glide;
import com.learn.bibliavalera.R;
import com.learn.bibliavalera.fragments.BibleReaderFragment;
import com.learn.bibliavalera.fragments.PlanReadingFragment;
import com.learn.bibliavalera.fragments.PlansFragment;
import com.learn.bibliavalera.fragments.TodayFragment;
import com.learn.bibliavalera.models.SpiritualPlan;


public final class DeferredAction implements Runnable {
    /**
     * Integer argument: a load counter, a list position or a drawable resource id, depending on
     * kind.
     */
    public final int arg;
    public final Object target;
    public final Object payload;
    /**
     * Selects the branch in run: values 3 to 6 have their own cases, and every other value takes
     * the default branch.
     */
    public final int kind;

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 3:
                BibleReaderFragment bibleReaderFragment = (BibleReaderFragment) this.target;
                // Runs only while the fragment is attached with a view, and only if arg still
                // equals loadCount, so an action posted for an earlier load is ignored; the pager
                // must also show page 0 of book 1, chapter 1.
                if (bibleReaderFragment.isAdded() && bibleReaderFragment.getView() != null && this.arg == bibleReaderFragment.loadCount && bibleReaderFragment.isAdded() && bibleReaderFragment.viewPager != null && bibleReaderFragment.bookId == 1 && bibleReaderFragment.chapterNum == 1 && bibleReaderFragment.viewPager.getCurrentItem() == 0) {
                    ReaderViewHolder currentPageHolder = bibleReaderFragment.currentPageHolder();
                    if (currentPageHolder != null) {
                        View bannerView = currentPageHolder.bannerView;
                        if (bannerView != null) {
                            // The banner work is posted on the banner view's own queue, with the
                            // SharedPreferences payload handed to BannerLoadRunnable.
                            bannerView.post(new BannerLoadRunnable(bibleReaderFragment, bannerView, currentPageHolder, (SharedPreferences) this.payload, 3));
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            case 4:
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) this.target;
                int position = this.arg;
                // Null when the position has no laid-out view, and the branch then does nothing.
                View itemView = linearLayoutManager.findViewByPosition(position);
                if (itemView != null) {
                    RecyclerView recyclerView = (RecyclerView) this.payload;
                    // Side padding that centres the item: a 1080 px list and a 600 px item give
                    // 240 on each side, while an item wider than the list gives a negative value
                    // that is clamped to 0.
                    int max = Math.max(0, (recyclerView.getWidth() - itemView.getWidth()) / 2);
                    // With clipping on, items scrolled into the new padding area would be cut off
                    // at the padding edge.
                    recyclerView.setClipToPadding(false);
                    recyclerView.setPadding(max, recyclerView.getPaddingTop(), max, recyclerView.getPaddingBottom());
                    recyclerView.scrollToPosition(position);
                    return;
                }
                return;
            case 5:
                PlansFragment plansFragment = (PlansFragment) this.target;
                // Plan keys are 1-based, so arg 0 gives "plan1".
                String planKey = "plan" + (this.arg + 1);
                SpiritualPlan spiritualPlan = (SpiritualPlan) this.payload;
                PlanReadingFragment planReadingFragment = PlanReadingFragment.newInstance(spiritualPlan.getId(), spiritualPlan.getTitle(), planKey);
                FragmentManager supportFragmentManager = plansFragment.requireActivity().getSupportFragmentManager();
                // Replaces the container with the reading screen, with slide animations for
                // entering, leaving and their reverse, and adds it to the back stack so Back
                // restores the previous screen.
                supportFragmentManager.beginTransaction()
                        .setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right)
                        .replace(R.id.fragmentContainer, planReadingFragment)
                        .addToBackStack(null)
                        .commit();
                return;
            case 6:
                TodayFragment todayFragment = (TodayFragment) this.target;
                int width = todayFragment.planImage.getWidth();
                int height = todayFragment.planImage.getHeight();
                int imageRes = this.arg;
                // A measured view gets a request sized exactly to it; the earlier request is
                // cleared first so an old load cannot finish into the view afterwards.
                if (width > 0 && height > 0) {
                    Glide.with(todayFragment).clear(todayFragment.planImage);
                    Glide.with(todayFragment).load(imageRes).override(width, height).centerCrop()
                            .placeholder(android.R.color.white).into(todayFragment.planImage);
                    return;
                }
                // Before the view has a size, the image is loaded through the payload Context at a
                // fixed 800 by 450 instead.
                Context context = (Context) this.payload;
                Glide.with(context).load(imageRes).override(800, 450).centerCrop().into(todayFragment.planImage);
                return;
            default:
                BibleChapterAdapter bibleChapterAdapter = (BibleChapterAdapter) this.target;
                bibleChapterAdapter.getClass();
                RecyclerView recyclerView2 = (RecyclerView) this.payload;
                RecyclerView.LayoutManager layoutManager = recyclerView2.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearLayoutManager2 = (LinearLayoutManager) layoutManager;
                    int height2 = recyclerView2.getHeight();
                    // Offsets are fractions of the list height: at 2000 px, they are 240 px and
                    // 360 px.
                    int offsetSmall = (int) (height2 * 0.12f);
                    int offsetLarge = (int) (height2 * 0.18f);
                    int targetPosition = this.arg;
                    // With no view for the position, the plain scroll runs first and the animated part is
                    // posted to run later on the view's thread.
                    if (linearLayoutManager2.findViewByPosition(targetPosition) == null) {
                        linearLayoutManager2.scrollToPositionWithOffset(targetPosition, offsetSmall);
                        recyclerView2.post(new ScrollRunnable(bibleChapterAdapter, recyclerView2, linearLayoutManager2, targetPosition, offsetSmall, offsetLarge));
                        return;
                    } else {
                        // The row already has a view, so the animated scroll starts at once.
                        BibleChapterAdapter.animateScrollIntoView(recyclerView2, linearLayoutManager2, targetPosition, offsetSmall, offsetLarge);
                        return;
                    }
                }
                return;
        }
    }

    /**
     * Both constructors set the same four fields and differ only in parameter order.
     */
    public DeferredAction(Object obj, Object obj2, int i, int kind) {
        this.kind = kind;
        this.target = obj;
        this.payload = obj2;
        this.arg = i;
    }

    public DeferredAction(Object obj, int i, Object obj2, int kind) {
        this.kind = kind;
        this.target = obj;
        this.arg = i;
        this.payload = obj2;
    }
}
