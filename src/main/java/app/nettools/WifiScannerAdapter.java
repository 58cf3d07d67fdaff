/*
 * Lists WifiScanItem entries with one row per scanned network and marks the row at
 * connectedPosition as the current connection. Each row shows the name, the BSSID, the capability
 * text, the signal level with a " dbm" suffix, and a strength icon chosen from the parsed level.
 * Row views are cached in a WifiScannerViewHolder stored in the view's tag, so recycled rows are
 * rebound rather than re-inflated. connectedPosition is fixed at construction, and a negative
 * value marks no row.
 */
package app.nettools;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tallalia.networkspeedtest.wifispeedtest.R;

import java.util.ArrayList;

public class WifiScannerAdapter extends BaseAdapter {
    public ArrayList<WifiScanItem> items;
    public Context context;
    public LayoutInflater inflater;
    /**
     * Index into items of the connected network, or negative when no row should be marked.
     */
    public int connectedPosition;

    public WifiScannerAdapter(Context context,ArrayList<WifiScanItem> items,int connectedIndex) {
        this.items = items;
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.connectedPosition = connectedIndex;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView,ViewGroup parent) {

        WifiScannerViewHolder viewHolder = null;
        if(convertView == null){
            convertView = inflater.inflate(R.layout.item_wifi_scanner, null);
            viewHolder = new WifiScannerViewHolder();
            viewHolder.titleText = (TextView) convertView.findViewById(R.id.textView7);
            viewHolder.bssidText = (TextView) convertView.findViewById(R.id.textView8);
            viewHolder.capabilitiesText = (TextView) convertView.findViewById(R.id.textView10);
            viewHolder.signalText = (TextView) convertView.findViewById(R.id.textView11);
            viewHolder.signalIcon = (ImageView) convertView.findViewById(R.id.imageView3);
            viewHolder.connectedLabel = (TextView) convertView.findViewById(R.id.textView9);
            viewHolder.connectedIcon = (ImageView) convertView.findViewById(R.id.imageView5);
            viewHolder.connectedStatus = (TextView) convertView.findViewById(R.id.textView6);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (WifiScannerViewHolder)convertView.getTag();
        }
        viewHolder.titleText.setText(items.get(position).name);
        // Appending to an empty builder turns a null value into the text "null" instead of
        // throwing.
        viewHolder.bssidText.setText(new StringBuilder("").append(items.get(position).bssid).toString());
        viewHolder.capabilitiesText.setText(new StringBuilder("").append(items.get(position).capabilities).toString());
        // For example, a signalLevel of "-65" is shown as "-65 dbm".
        viewHolder.signalText.setText(new StringBuilder("").append(items.get(position).signalLevel).append(" dbm").toString());
        Drawable icon;
        try
        {
            // A null or non-numeric level makes parseInt throw NumberFormatException, which the
            // catch below handles.
            int level = Integer.parseInt(items.get(position).signalLevel);

            // The level is sorted into buckets: -1 to -50 gives i_boxi1, -51 to -70 gives i_boxi2,
            // and -71 to -100 gives i_boxi3. Zero, positive values and anything below -100 fall to
            // i_boxi4. For example, -65 lands on i_boxi2 and -85 on i_boxi3.
            if (level < 0 && level >= -50)
            {
                icon = context.getResources().getDrawable(R.drawable.i_boxi1);
            }
            else if (level < -50 && level >= -70)
            {
                icon = context.getResources().getDrawable(R.drawable.i_boxi2);
            }
            else if ((level < -70 && level >= -80) || (level < -80 && level >= -100))
            {
                icon = context.getResources().getDrawable(R.drawable.i_boxi3);
            }
            else
            {
                icon = context.getResources().getDrawable(R.drawable.i_boxi4);
            }
        }
        catch (Exception ignore)
        {
            // An unparseable level gets the same icon as an out-of-range one.
            icon = context.getResources().getDrawable(R.drawable.i_boxi4);
        }
        viewHolder.signalIcon.setImageDrawable(icon);

        // All three connection views are hidden first, because a recycled row may still show them
        // from an earlier position.
        viewHolder.connectedLabel.setVisibility(View.GONE);
        viewHolder.connectedIcon.setVisibility(View.GONE);
        viewHolder.connectedStatus.setVisibility(View.GONE);

        // Only the row whose index equals connectedPosition shows the label and the icon, and
        // connectedStatus stays hidden on every row.
        if(connectedPosition >= 0) {
            if (connectedPosition == position) {
                viewHolder.connectedStatus.setVisibility(View.GONE);
                viewHolder.connectedLabel.setVisibility(View.VISIBLE);
                viewHolder.connectedIcon.setVisibility(View.VISIBLE);
            }
        }

        return convertView;
    }

    /**
     * Caches the eight views of one row so that getView looks them up only once per inflated row.
     */
    public static class WifiScannerViewHolder {
        public TextView titleText;
        public TextView bssidText;
        public TextView capabilitiesText;
        public TextView signalText;
        public ImageView signalIcon;
        public TextView connectedLabel;
        public ImageView connectedIcon;
        public TextView connectedStatus;
    }
}
