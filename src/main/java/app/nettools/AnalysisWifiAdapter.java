/*
 * List adapter that shows each KeyValuePair in items as a row with a label and a value. Row views
 * are recycled through an AnalysisWifiViewHolder stored in the view's tag.
 */
package app.nettools;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tallalia.networkspeedtest.wifispeedtest.R;

import java.util.ArrayList;

public class AnalysisWifiAdapter extends BaseAdapter {
    public ArrayList<KeyValuePair> items;
    public LayoutInflater inflater;

    public static class AnalysisWifiViewHolder {
        public TextView label;
        public TextView value;
    }

    public AnalysisWifiAdapter(Context context,ArrayList<KeyValuePair> items) {
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    /**
     * The id is simply the position, so ids shift whenever items is reordered or changed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * A new row is inflated without a parent, and its two TextViews are looked up once and cached
     * in the tag. A recycled row reuses that cached holder, so only the text is rebound. The
     * position must lie within items, or get throws.
     */
    @Override
    public View getView(int position, View convertView,ViewGroup parent) {

        AnalysisWifiViewHolder viewHolder = null;
        if(convertView == null){
            convertView = inflater.inflate(R.layout.item_listview_analysic_wifi, null);
            viewHolder = new AnalysisWifiViewHolder();
            viewHolder.label = (TextView) convertView.findViewById(R.id.textView30);
            viewHolder.value = (TextView) convertView.findViewById(R.id.textView31);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (AnalysisWifiViewHolder)convertView.getTag();
        }
        viewHolder.label.setText(items.get(position).key);
        viewHolder.value.setText(items.get(position).value);
        return convertView;
    }
}
