/*
 * RecyclerView adapter for the splash screen's promoted-app row. Each row shows an app name and a
 * Glide-loaded icon over one of six background drawables, chosen by position. In each holder, both
 * the row background and its download text open the item's app URL with an ACTION_VIEW intent.
 * When no app can handle that intent, a toast appears instead.
 */
package piper.app.maniya.djmusicmixer.adsplashexit.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import piper.app.maniya.djmusicmixer.R;
import piper.app.maniya.djmusicmixer.adsplashexit.model.AppList;

public class AppListAdapterThirdSplash extends RecyclerView.Adapter<AppListAdapterThirdSplash.AppListViewHolder> {
    /**
     * Replaced by the constructor's list; item count and click lookups read this reference when
     * they run.
     */
    ArrayList<AppList> appLists = new ArrayList<>();
    Context context;
    LayoutInflater layoutInflater;
    View view;

    public AppListAdapterThirdSplash(Context context, ArrayList<AppList> appLists) {
        this.context = context;
        this.appLists = appLists;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public AppListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself. The view field only
        // keeps the most recently inflated row.
        view = layoutInflater.inflate(R.layout.ad_list_appstore_third_splash, parent, false);
        return new AppListViewHolder(view);
    }

    /**
     * setBackground(Drawable) exists only from API 16, hence the annotation.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onBindViewHolder(AppListViewHolder holder, int position) {
        holder.txtAppName.setText(appLists.get(position).getAppName());
        // The launcher icon shows until Glide finishes decoding the image as a bitmap.
        Glide.with(context)
                .load(appLists.get(position).getAppImage())
                .asBitmap()
                .placeholder(R.mipmap.ic_launcher)
                .into(holder.ivApp);

        // Backgrounds repeat every six positions through 23. For example, position 9 gets
        // ad_splashbg1 and position 14 gets ad_splashbg6. Positions 0, 6, 12, 18 and any position
        // of 24 or more fall to ad_splashbg2.
        if (position == 1 || position == 7 || position == 13 || position == 19) {
            holder.llbg.setBackground(context.getResources().getDrawable(R.drawable.ad_splashbg3));
        } else if (position == 2 || position == 8 || position == 14 || position == 20) {
            holder.llbg.setBackground(context.getResources().getDrawable(R.drawable.ad_splashbg6));
        } else if (position == 3 || position == 9 || position == 15 || position == 21) {
            holder.llbg.setBackground(context.getResources().getDrawable(R.drawable.ad_splashbg1));
        } else if (position == 4 || position == 10 || position == 16 || position == 22) {
            holder.llbg.setBackground(context.getResources().getDrawable(R.drawable.ad_splashbg4));
        } else if (position == 5 || position == 11 || position == 17 || position == 23) {
            holder.llbg.setBackground(context.getResources().getDrawable(R.drawable.ad_splashbg5));
        } else {
            holder.llbg.setBackground(context.getResources().getDrawable(R.drawable.ad_splashbg2));
        }
    }

    @Override
    public int getItemCount() {
        return appLists.size();
    }

    class AppListViewHolder extends RecyclerView.ViewHolder {
        TextView txtAppName, btn_download;
        ImageView ivApp;
        LinearLayout llbg;

        public AppListViewHolder(View itemView) {
            super(itemView);
            txtAppName = (TextView) itemView.findViewById(R.id.txtName);
            // A TextView marquee scrolls only while the view is selected, so the name is selected
            // as soon as the holder is built.
            txtAppName.setSelected(true);
            ivApp = (ImageView) itemView.findViewById(R.id.imgLogo);
            llbg = (LinearLayout) itemView.findViewById(R.id.llbg);
            btn_download = (TextView) itemView.findViewById(R.id.btn_download);
            llbg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // The position is read at click time, so a row that was rebound to another
                        // item opens that item's URL.
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appLists.get(AppListViewHolder.this.getAdapterPosition()).getAppUrl())));
                    } catch (ActivityNotFoundException anfe) {
                        Toast.makeText(context, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                    }
                }
            });

            btn_download.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Same action as tapping the row background, so both targets open the
                        // identical store link.
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appLists.get(AppListViewHolder.this.getAdapterPosition()).getAppUrl())));
                    } catch (ActivityNotFoundException anfe) {
                        Toast.makeText(context, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                    }
                }
            });

        }
    }
}
