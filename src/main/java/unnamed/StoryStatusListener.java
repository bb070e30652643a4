package unnamed;

import org.json.JSONObject;

/**
 * Instagram's status answer: the stories required for the story gift and its coins, kept in
 * HomeFragment's statics for updateStoryChecker. When they change, the own stories are checked
 * again with them (the check that asked for them ran with the old values).
 */
public final class StoryStatusListener implements RequestCallback {
    public final HomeFragment fragment;

    public StoryStatusListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String response) {
        try {
            JSONObject json = new JSONObject(response);
            int required = json.getInt("required_story_count");
            int post = json.getInt("post_coins");
            int bonus = json.getInt("bonus_coins");
            boolean changed = required != HomeFragment.requiredStoryCount || post != HomeFragment.postCoins
                    || bonus != HomeFragment.bonusCoins;
            HomeFragment.requiredStoryCount = required;
            HomeFragment.postCoins = post;
            HomeFragment.bonusCoins = bonus;
            if (changed) {
                ApiService.getInstance().fetchStories(AccountManager.getUserId(), new StoryCheckCallback(fragment));
            }
        } catch (Exception e) {
        }
    }
}
