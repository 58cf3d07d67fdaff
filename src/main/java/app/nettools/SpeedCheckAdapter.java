/*
 * Adapter that shows each KeyValuePair as a label and value on rows inflated from
 * item_listview_speedcheck. It caches a SpeedCheckViewHolder in each row's tag.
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

public class SpeedCheckAdapter extends BaseAdapter {
    public ArrayList<KeyValuePair> items;
    public LayoutInflater inflater;

    public static class SpeedCheckViewHolder {
        public TextView label;
        public TextView value;
    }

    public SpeedCheckAdapter(Context context,ArrayList<KeyValuePair> items) {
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
     * The id is the position, so ids follow the current ordering of items.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The two TextViews are found only when a row is first inflated, and recycled rows reuse the
     * holder from their tag. An out-of-range position makes items.get throw.
     */
    @Override
    public View getView(int position, View convertView,ViewGroup parent) {

        SpeedCheckViewHolder viewHolder = null;
        if(convertView == null){
            convertView = inflater.inflate(R.layout.item_listview_speedcheck, null);
            viewHolder = new SpeedCheckViewHolder();
            viewHolder.label = (TextView) convertView.findViewById(R.id.textView30);
            viewHolder.value = (TextView) convertView.findViewById(R.id.textView31);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (SpeedCheckViewHolder)convertView.getTag();
        }
        viewHolder.label.setText(items.get(position).key);
        viewHolder.value.setText(items.get(position).value);
        return convertView;
    }
}
