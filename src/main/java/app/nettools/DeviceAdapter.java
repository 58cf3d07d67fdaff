/*
 * Backs a list view with key/value pairs, showing each key as a title and its value as a subtitle.
 * A row with a non-empty key and an empty value gets a red, larger title, which sets it apart from
 * ordinary rows.
 */
package app.nettools;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tallalia.networkspeedtest.wifispeedtest.R;

import java.util.ArrayList;

public class DeviceAdapter extends BaseAdapter {

    /**
     * Held by reference, so changes to this list appear in the list once notifyDataSetChanged is
     * called.
     */
    public ArrayList<KeyValueItem> items;

    public LayoutInflater inflater;

    public static class ViewHolder {
        public TextView title;
        public TextView subtitle;

    }

    public DeviceAdapter(Context context, ArrayList<KeyValueItem> items) {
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

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id shifts when items are inserted or
        // removed before it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row already carries its ViewHolder in its tag, so the view lookups run only
        // when a row is first inflated.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_device, null);

            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.textView11);
            holder.subtitle = (TextView) convertView.findViewById(R.id.textView12);

            convertView.setTag(holder);
        } else {

            holder = (ViewHolder) convertView.getTag();
        }

        String key =  items.get(position).key;
        String value =  items.get(position).value;
        holder.title.setText(key);
        holder.subtitle.setText(value);
        if (value != null && key != null && (value.length() == 0) && (key.length() >0)) {
            holder.title.setTextColor(Color.RED);
            holder.title.setTextSize(18);
        } else {
            // Both branches set colour and size because a recycled row keeps whatever style the
            // previous item left on it.
            holder.title.setTextColor(Color.parseColor("#0199ab"));
            holder.title.setTextSize(14);
        }
        return convertView;
    }
}
