package com.mibetec.hp_sbys.utils;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * A subclass of {@link RecyclerView.OnScrollListener} to listen for when
 * a user has scrolled to the end of the RecyclerView.
 */

public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener
{
    /**
     * Position queries below need a linear layout, so only LinearLayoutManager is accepted.
     */
    private LinearLayoutManager mLinearLayoutManager;

    /**
     * Starts at 0, so the first non-empty dataset counts as a finished load.
     */
    public int mPreviousTotal = 0; // The total number of items in the dataset after the last load
    private boolean mLoading = true; // True if we are still waiting for the last set of data to load.

    protected EndlessRecyclerOnScrollListener(LinearLayoutManager linearLayoutManager)
    {
        this.mLinearLayoutManager = linearLayoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy)
    {
        super.onScrolled(recyclerView, dx, dy);

        int visibleItemCount = recyclerView.getChildCount();
        int totalItemCount = mLinearLayoutManager.getItemCount();
        int firstVisibleItem = mLinearLayoutManager.findFirstVisibleItemPosition();

        // A rise in item count means the pending page has arrived, so the next one may be
        // requested.
        if (mLoading && totalItemCount > mPreviousTotal)
        {
            mLoading = false;
            mPreviousTotal = totalItemCount;
        }

        // Triggers once five or fewer items remain below the visible ones, for example total 20, 6
        // visible, first 9: 14 <= 14.
        if (!mLoading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + 5))
        {
            // End has been reached, do something
            onLoadMore();

            // Blocks further calls until the item count grows; if a load adds nothing, onLoadMore
            // is not called again.
            mLoading = true;
        }
    }

    /**
     * Invoked when the end of the RecyclerView has been reached;
     * should add a new page of data to the existing adapter.
     */
    public abstract void onLoadMore();

}
