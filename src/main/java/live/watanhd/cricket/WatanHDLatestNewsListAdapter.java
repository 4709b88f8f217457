/*
 * Turns the news activity's story list into list rows: every method reads live_data_list on the
 * activity afresh, and getView fills one new or recycled row with the story at that position.
 */
package live.watanhd.cricket;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * Shows the stories in the activity's live_data_list, headline over intro.
 */
public class WatanHDLatestNewsListAdapter extends BaseAdapter {

    private final WatanHDLastestNews activity;

    public WatanHDLatestNewsListAdapter(WatanHDLastestNews activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.live_data_list.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.live_data_list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id names a slot in the list, not a story.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A recycled row skips inflation, and both texts are set below on every call, so no
        // earlier story's text stays in a reused row.
        if (view == null) {
            view = activity.getLayoutInflater().inflate(R.layout.watanhd_list_item, parent, false);
        }
        WatanHDConstants story = activity.live_data_list.get(position);
        ((TextView) view.findViewById(R.id.item)).setText(story.hline);
        ((TextView) view.findViewById(R.id.textView1)).setText(story.intro);
        return view;
    }
}
