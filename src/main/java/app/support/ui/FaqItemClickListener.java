/*
 * Handles taps in the FAQ list of CustomServiceMainActivity, which keeps parallel lists of titles,
 * ids and contents indexed by row. A row with non-empty content opens ShowFAQActivity, passing
 * title and content through that activity's static fields. A row with empty content drills down
 * instead: the activity's lists are refilled with the articles whose pid equals the row's id, and
 * the list view is rebound one level deeper.
 */
package app.support.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.safedk.android.utils.Logger;
import com.sdk.customservice.CustomServiceMainActivity;
import com.sdk.customservice.ShowFAQActivity;

import java.util.Map;

public class FaqItemClickListener implements AdapterView.OnItemClickListener {
    public final CustomServiceMainActivity activity;

    public FaqItemClickListener(CustomServiceMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Title and content are read before any list is cleared, so position must still index the
        // current rows.
        String title = activity.titles.get(position);
        String content = activity.contents.get(position);
        if (!"".equals(content)) {
            // The static fields must be set before the activity starts, because the intent carries
            // no extras.
            ShowFAQActivity.faqContent = content;
            ShowFAQActivity.faqTitle = title;
            Intent intent = new Intent(activity, ShowFAQActivity.class);
            safeStartActivity(activity, intent);
        } else {
            activity.level++;
            // The row id is read before ids is cleared below. Reading it afterwards would fail.
            activity.currentPid = activity.ids.get(position);
            activity.parentIds.add(activity.currentPid);
            // Clearing before the scan means a pid with no matching article leaves an empty list.
            activity.titles.clear();
            activity.ids.clear();
            activity.contents.clear();
            for (int i = 0; i < activity.articles.size(); i++) {
                Map<String, Object> m = activity.articles.get(i);
                // Every article map must hold pid, title, id, content and level. A missing key
                // makes toString throw.
                if (activity.currentPid.equals(m.get("pid").toString())) {
                    activity.titles.add(m.get("title").toString());
                    activity.ids.add(m.get("id").toString());
                    activity.contents.add(m.get("content").toString());
                    activity.levels.add(m.get("level").toString());
                }
            }
            // A new adapter is bound over the same titles list that was just refilled.
            activity.listView.setAdapter(new ServiceListAdapter(activity, activity.titles));
            activity.adapter.notifyDataSetChanged();
        }
    }

    // Logs the call for SafeDK, then starts the activity unless the intent is null.
    public static void safeStartActivity(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }
}
