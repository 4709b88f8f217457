/*
 * Turns two parallel string arrays into list rows, each showing a title from web, a detail line
 * from webDetail and the same launcher-foreground icon; WatanHDLiveMatchMain builds one once its
 * config arrives.
 */
package live.watanhd.cricket;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class WatanHDCustomList extends ArrayAdapter<String>{

	private final Activity context;
	private final String[] web;
	private final String[] webDetail;

	public WatanHDCustomList(Activity context,
						   String[] web, String[] webDetail) {
		// The row count comes from web, so webDetail must be at least as long, since getView
		// indexes both by the same position.
		super(context, R.layout.watanhd_list_item, web);
		this.context = context;
		this.web = web;
		this.webDetail = webDetail;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		LayoutInflater inflater = context.getLayoutInflater();
		// A fresh row is inflated on every call; the view passed in is not reused.
		View rowView= inflater.inflate(R.layout.watanhd_list_item, null, true);
		TextView txtTitle = rowView.findViewById(R.id.item);
		TextView txtDetail = rowView.findViewById(R.id.textView1);
		ImageView imageView = rowView.findViewById(R.id.icon);
		txtTitle.setText(web[position]);


		txtDetail.setText(webDetail[position]);
		imageView.setImageResource(R.mipmap.ic_launcher_foreground);

		return rowView;
	}

}
