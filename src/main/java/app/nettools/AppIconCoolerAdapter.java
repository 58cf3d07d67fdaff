/*
 * Binds AppIconItem labels and icons to rows inflated from item_app_install_cooler. Views are
 * cached in an AppIconCoolerViewHolder kept in each row's tag.
 */
package app.nettools;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tallalia.networkspeedtest.wifispeedtest.R;

import java.util.ArrayList;

public class AppIconCoolerAdapter extends BaseAdapter {
    public ArrayList<AppIconItem> items;
    public LayoutInflater inflater;

    public static class AppIconCoolerViewHolder {
        public TextView name;
        public ImageView icon;

    }

    public AppIconCoolerAdapter(Context context, ArrayList<AppIconItem> items) {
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
     * Ids are positions, so they are stable only while items is unchanged.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * A new row's TextView and ImageView are found once and stored in the tag, and recycled rows
     * reuse them. Binding is not guarded, so an out-of-range position or a null item throws out of
     * getView.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        AppIconCoolerViewHolder viewHolder = null;
        if(convertView == null){
            convertView = inflater.inflate(R.layout.item_app_install_cooler, null);
            viewHolder = new AppIconCoolerViewHolder();
            viewHolder.name = (TextView) convertView.findViewById(R.id.textView79);
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.imageView32);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (AppIconCoolerViewHolder)convertView.getTag();
        }
        viewHolder.name.setText(items.get(position).label);
        viewHolder.icon.setImageDrawable(items.get(position).icon);
        return convertView;
    }
}
