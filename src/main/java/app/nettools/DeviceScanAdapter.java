/*
 * Adapter that lists DeviceItem entries, showing each device's name and address on rows inflated
 * from item_device_scan. Each row's views are kept in a DeviceScanViewHolder stored in the tag.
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

public class DeviceScanAdapter extends BaseAdapter {
    public ArrayList<DeviceItem> items;
    public LayoutInflater inflater;

    public static class DeviceScanViewHolder {
        public TextView nameText;
        public TextView addressText;

    }

    public DeviceScanAdapter(Context context, ArrayList<DeviceItem> items) {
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
     * The position doubles as the id, so ids change when items does.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Only a null convertView causes inflation and a lookup of the two TextViews; a recycled row
     * is rebound through its cached holder. A null name or address is passed to setText as is.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        DeviceScanViewHolder viewHolder = null;
        if(convertView == null){
            convertView = inflater.inflate(R.layout.item_device_scan, null);
            viewHolder = new DeviceScanViewHolder();
            viewHolder.nameText = (TextView) convertView.findViewById(R.id.textView29);
            viewHolder.addressText = (TextView) convertView.findViewById(R.id.textView32);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (DeviceScanViewHolder)convertView.getTag();
        }
        viewHolder.nameText.setText(items.get(position).name);
        viewHolder.addressText.setText(items.get(position).address);
        return convertView;
    }
}
