/*
 * Binds AppIconItem entries, a label and an icon drawable, to rows inflated from item_app_intall.
 * Each row's views are cached in a holder kept in the view's tag.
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

public class AppIconAdapter extends BaseAdapter {
    public ArrayList<AppIconItem> items;
    public LayoutInflater inflater;

    public static class AppIconViewHolder {
        public TextView name;
        public ImageView icon;

    }

    public AppIconAdapter(Context context,ArrayList<AppIconItem> items) {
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
     * Returns the position as the id, so an id identifies an item only while items stays
     * unchanged.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * A row is inflated only when convertView is null. Recycled rows are cast back to
     * AppIconViewHolder, which works because every row this adapter creates gets that tag.
     */
    @Override
    public View getView(int position, View convertView,ViewGroup parent) {

        AppIconViewHolder viewHolder = null;
        if(convertView == null){
            convertView = inflater.inflate(R.layout.item_app_intall, null);
            viewHolder = new AppIconViewHolder();
            viewHolder.name = (TextView) convertView.findViewById(R.id.textView79);
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.imageView32);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (AppIconViewHolder)convertView.getTag();
        }
        // Any exception thrown while binding is caught and ignored, so getView still returns the
        // row even when setting the text or icon fails.
        try {
            viewHolder.name.setText(items.get(position).label);
            viewHolder.icon.setImageDrawable(items.get(position).icon);
        }catch (Exception e){

        }
        return convertView;
    }
}
