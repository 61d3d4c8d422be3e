/*
 * Binds AppList entries to a RecyclerView of tiles built from ad_list_appstore_main, showing each
 * entry's name and image with no per-position styling. The constructor stores the caller's list
 * and an inflater, and onBindViewHolder fills each tile. Each holder's card area opens the entry's
 * app URL through an ACTION_VIEW intent and falls back to a toast when no app can handle it.
 */
package piper.app.maniya.djmusicmixer.adsplashexit.adapter;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v7.widget.CardView;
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

public class AppListAdapterSecondSplash extends RecyclerView.Adapter<AppListAdapterSecondSplash.AppListViewHolder> {
    /**
     * Replaced by the caller's list in the constructor and kept by reference, so the adapter
     * reflects later changes to that list once notified.
     */
    ArrayList<AppList> appLists = new ArrayList<>();
    Context context;
    LayoutInflater layoutInflater;
    View view;

    public AppListAdapterSecondSplash(Context context, ArrayList<AppList> appLists) {
        this.context = context;
        this.appLists = appLists;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public AppListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        view = layoutInflater.inflate(R.layout.ad_list_appstore_main, parent, false);
        return new AppListViewHolder(view);
    }

    /**
     * setClipToOutline exists only from API 21; the annotation silences lint and adds no runtime
     * check.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onBindViewHolder(AppListViewHolder holder, int position) {
        holder.txtAppName.setText(appLists.get(position).getAppName());
        // Clips the logo to its view's outline, so a shaped background can round the image's
        // corners.
        holder.ivApp.setClipToOutline(true);
        // The launcher icon stays in place until the image loads.
        Glide.with(context)
                .load(appLists.get(position).getAppImage())
                .asBitmap()
                .placeholder(R.mipmap.ic_launcher)
                .into(holder.ivApp);
    }

    @Override
    public int getItemCount() {
        return appLists.size();
    }

    class AppListViewHolder extends RecyclerView.ViewHolder {
        TextView txtAppName;
        ImageView ivApp;
        LinearLayout cvApp;
        CardView card_view;


        public AppListViewHolder(View itemView) {
            super(itemView);
            txtAppName = (TextView) itemView.findViewById(R.id.txtName);
            // Selection lets a marquee-ellipsized name scroll, if the layout asks for marquee.
            txtAppName.setSelected(true);
            ivApp = (ImageView) itemView.findViewById(R.id.imgLogo);
            cvApp = (LinearLayout) itemView.findViewById(R.id.cvApp);
            // The entry is read by getAdapterPosition at click time, so a recycled holder opens
            // the app it now shows; if nothing handles the URL, a toast replaces the crash.
            cvApp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appLists.get(AppListViewHolder.this.getAdapterPosition()).getAppUrl())));
                    } catch (ActivityNotFoundException anfe) {
                        Toast.makeText(context, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
    }
}
