/*
 * Lists Musicmodel entries in a list view, showing each entry's name in one playlistitem row. Row
 * views are recycled, and the TextView lookup is cached in a ViewHolder stored as each row's tag.
 */
package piper.app.maniya.djmusicmixer;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class MusicAdapter extends BaseAdapter {
    public Context con;
    public LayoutInflater inflater;
    public List<Musicmodel> list;

    /**
     * The list is kept by reference, so changes made to it through the caller's reference appear
     * after notifyDataSetChanged.
     */
    public MusicAdapter(Activity context, int textViewResourceId, ArrayList<Musicmodel> list) {
        this.con = context;
        this.inflater = (LayoutInflater) this.con.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.list = list;
    }

    public int getCount() {
        return this.list.size();
    }

    public Musicmodel getItem(int position) {
        return this.list.get(position);
    }

    /**
     * The position itself serves as the row id.
     */
    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a new row is inflated and given a holder; a recycled row reuses the holder from its
        // tag, so any convertView passed in must have come from this method.
        if (convertView == null) {
            ViewHolder holder = new ViewHolder();
            convertView = this.inflater.inflate(R.layout.playlistitem, null);
            holder.music_title = (TextView) convertView.findViewById(R.id.musicname);
            convertView.setTag(holder);
        }
        ((ViewHolder) convertView.getTag()).music_title.setText(this.list.get(position).name);
        return convertView;
    }

    public class ViewHolder {
        TextView music_title;
    }
}
