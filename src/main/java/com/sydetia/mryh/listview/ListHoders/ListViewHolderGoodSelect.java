/*
 * Shows three fixed category images in a ViewPager that appears to loop forever. The adapter
 * reports Integer.MAX_VALUE pages and maps each page index onto the three images with a modulo.
 * Tapping an image opens one of three pages through PageNavigator. All of the pager setup happens
 * once in the constructor, so binding a row has nothing to change.
 */
package com.sydetia.mryh.listview.ListHoders;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sydetia.mryh.R;
import com.sydetia.mryh.core.PageNavigator;
import com.sydetia.mryh.listview.IDelegateCombinList;
import com.sydetia.mryh.views.pagehome.FamousPage;
import com.sydetia.mryh.views.pagehome.GlobalPage;
import com.sydetia.mryh.views.pagehome.JiyoujiaPage;
import com.sydetia.mryh.views.viewpager.ScaleInTransformer;

import java.util.List;

public class ListViewHolderGoodSelect extends BaseListViewHolder{

    private ViewPager mViewPager;
    private Context mContext;
    /**
     * Image order fixes the meaning of each real position: index 0, 1 and 2 select the three click
     * targets in instantiateItem.
     */
    private int[] imgRes = {R.mipmap.icon_good_pinpaiguan, R.mipmap.icon_good_jiyoujia, R.mipmap.icon_good_global};


    public ListViewHolderGoodSelect(View itemView, Context context) {
        super(itemView);
        mContext = context;
        mViewPager = (ViewPager) itemView.findViewById(R.id.id_viewpager);

        // Keeps three pages on each side alive, so swiping does not keep rebuilding the
        // neighbouring image views.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setPageMargin(10);
        mViewPager.setAdapter(new PagerAdapter() {


            @Override
            public int getCount() {
                // Reports a very large page count so the user can practically never reach either
                // end; getRealPosition folds each index back onto the three images.
                return Integer.MAX_VALUE;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public void startUpdate(ViewGroup container) {
                super.startUpdate(container);
                ViewPager viewPager = (ViewPager) container;
                int position = viewPager.getCurrentItem();
                // When the pager sits at either edge, it jumps to the middle of the range without
                // animation. For example, page 0 maps to getFirstItemPosition(), which is
                // 1073741823. That value is a multiple of 3, so the same image (index 0) stays on
                // screen.
                if (position == 0) {
                    position = getFirstItemPosition();
                } else if (position == getCount() - 1) {
                    position = getLastItemPosition();
                }
                viewPager.setCurrentItem(position, false);
            }

            @Override
            public int getItemPosition(Object object) {
                // POSITION_NONE makes the pager discard and rebuild every page whenever the
                // adapter is notified of a change.
                return POSITION_NONE;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            // Returns the ImageView itself as the page key, which is what isViewFromObject
            // compares against and what destroyItem removes.
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(mContext);
                // Folds the huge page index onto the image array. For example, page 1073741824
                // gives 1073741824 % 3 = 1, which is the second image and the second click target.
                final int realPosition = getRealPosition(position);
                image.setImageResource(imgRes[realPosition]);
                image.setScaleType(ImageView.ScaleType.FIT_XY);
                container.addView(image);
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Real position 0 navigates with the page's tab info; positions 1 and 2
                        // navigate with the page's item.
                        if (realPosition == 0) {
                            PageNavigator.getInstance().navigateTo(FamousPage.getInstance().getTabInfo());
                        }
                        if (realPosition == 1) {
                            PageNavigator.getInstance().navigate(JiyoujiaPage.getInstance().getItem());
                        }
                        if (realPosition == 2) {
                            PageNavigator.getInstance().navigate(GlobalPage.getInstance().getItem());
                        }
                    }
                });
                return image;
            }

            private int getRealCount() {
                return imgRes.length;
            }

            private int getRealPosition(int position) {
                return position % getRealCount();
            }

            private int getFirstItemPosition() {
                // Integer.MAX_VALUE / 3 / 2 * 3 = 715827882 / 2 * 3 = 1073741823, which is the
                // first multiple of 3 at or below half the range.
                return Integer.MAX_VALUE / getRealCount() / 2 * getRealCount();
            }

            private int getLastItemPosition() {
                // One below the first middle position, so 1073741822, which maps to image index 2.
                return Integer.MAX_VALUE / getRealCount() / 2 * getRealCount() - 1;
            }


        });
        // The first argument asks the pager to draw its pages in reverse order while the scale
        // transformer is applied.
        mViewPager.setPageTransformer(true, new ScaleInTransformer());
    }

    public static class GoodSelectCreator implements IListHoderCreater {

        @Override
        public int getHolderType() {
            return HOLDER_TYPE_SUGGEST_TOOLBAR;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(IDelegateCombinList delegate, ViewGroup parent, int viewType) {
            // No delegate is attached to this holder, unlike the creators that call setDelegate.
            View view = LayoutInflater.from(delegate.getRecyclerContext()).inflate(R.layout.tool_bar_category_sub_gs, parent, false);
            return new ListViewHolderGoodSelect(view, delegate.getRecyclerContext());
        }
    }

    /**
     * Left empty because the images and click targets are fixed when the holder is constructed.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, List<Object> mData, int position,int listViewType) {

    }
}
