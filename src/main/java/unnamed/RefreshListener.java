package unnamed;

import android.text.TextUtils;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import selvonex.abbas.app.SearchUserActivity;

/**
 * Pull to refresh on a profile: forgets the cached profile and the posts shown, then loads the
 * profile again, which loads the first page.
 */
public final class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final SearchUserActivity activity;
    public final SwipeRefreshLayout refresh;

    public RefreshListener(SearchUserActivity activity, SwipeRefreshLayout refresh) {
        this.activity = activity;
        this.refresh = refresh;
    }

    @Override
    public void onRefresh() {
        refresh.setRefreshing(false);
        // Nothing to reload before the profile is bound or while a page is on its way.
        if (TextUtils.isEmpty(activity.userPk) || activity.isLoading) {
            return;
        }
        SearchUserActivity.cache.remove(activity.userPk);
        activity.posts.clear();
        activity.nextMaxId = "";
        activity.adapter.setItems(activity.posts);
        ApiService.getInstance().fetchUser(activity.userPk, false, new UserInfoCallback(activity, activity.userPk));
    }
}
