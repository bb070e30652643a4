package unnamed;

import selvonex.abbas.app.SearchUserActivity;

/**
 * Answer of a profile request by username: cached under the "query" extra.
 */
public final class QueryCallback extends UserInfoCallback {

    public QueryCallback(SearchUserActivity activity) {
        super(activity, activity.getIntent().getStringExtra("query"));
    }
}
