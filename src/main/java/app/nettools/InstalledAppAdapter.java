/*
 * Adapter that shows each InstalledAppItem as a row with its label, icon, version, package name
 * and update date, inflated from item_app_install. The five views are cached in an
 * InstalledAppViewHolder in the row tag, so recycled rows skip findViewById.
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

public class InstalledAppAdapter extends BaseAdapter {
    public ArrayList<InstalledAppItem> items;
    public LayoutInflater inflater;

    public static class InstalledAppViewHolder {
        public TextView name;
        public TextView packageName;
        public ImageView icon;
        public TextView versionText;
        public TextView updateDateText;
    }

    public InstalledAppAdapter(Context context,ArrayList<InstalledAppItem> items) {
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
     * Returns the position as the id, so an id names an item only while the list is unchanged.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * A new row is inflated with no parent and its five views are looked up once. A recycled row
     * is cast back to InstalledAppViewHolder, which every row this adapter creates carries.
     */
    @Override
    public View getView(int position, View convertView,ViewGroup parent) {

        InstalledAppViewHolder viewHolder = null;
        if(convertView == null){
            convertView = inflater.inflate(R.layout.item_app_install, null);
            viewHolder = new InstalledAppViewHolder();
            viewHolder.name = (TextView) convertView.findViewById(R.id.textView10);
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.imageView5);
            viewHolder.versionText = (TextView) convertView.findViewById(R.id.textView12);
            viewHolder.packageName = (TextView) convertView.findViewById(R.id.textView11);
            viewHolder.updateDateText = (TextView) convertView.findViewById(R.id.textView14);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (InstalledAppViewHolder)convertView.getTag();
        }
        // Any exception during binding is swallowed, so a row is still returned even if a view or
        // item is missing.
        try {
            viewHolder.name.setText(items.get(position).label);
            viewHolder.icon.setImageDrawable(items.get(position).icon);
            // String concatenation turns a null field into text, for example a null version shows
            // as "Version : null".
            viewHolder.versionText.setText("Version : " + items.get(position).version + "");
            viewHolder.packageName.setText("Package : " + items.get(position).packageName + "");
            viewHolder.updateDateText.setText("Update on : " + items.get(position).updateDate + "");

        }catch (Exception e){
        }
        return convertView;
    }
}
