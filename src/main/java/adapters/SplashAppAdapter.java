/*
 * Binds each AppItem of the caller's list to an inflated s_item_app row: the name as text, the
 * icon fetched by Glide from iconUrl, and a click that opens appUrl in an ACTION_VIEW intent.
 * ViewHolder looks up the icon and name views once per inflated row, so each bind only sets
 * values. ExitAppAdapter inherits all of this, and AppAdapter reuses the ViewHolder.
 */
package adapters;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

import models.AppItem;
import rich.wifiroutersetuppage.app.R;

/**
 * A row per app, with its icon and name. A tap opens the app's link.
 */
public class SplashAppAdapter extends RecyclerView.Adapter<SplashAppAdapter.ViewHolder> {

    private final Context context;
    /**
     * The adapter holds the caller's list itself, not a copy, so both binding and the count read
     * whatever that list holds at the time.
     */
    private final ArrayList<AppItem> apps;

    public SplashAppAdapter(Context context, ArrayList<AppItem> apps) {
        this.context = context;
        this.apps = apps;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false resolves the row's layout params while leaving
        // the adding of the row to the RecyclerView.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.s_item_app, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final AppItem app = apps.get(position);
        holder.txtName.setText(app.appName);
        // dontAnimate skips Glide's transition, so a recycled row changes icon without fading from
        // the one it showed before.
        Glide.with(context).asBitmap().load(app.iconUrl).apply(new RequestOptions().centerCrop().dontAnimate()).into(holder.imgIcon);
        // The listener is set again on every bind, so a recycled row opens the app it now shows
        // and not the one it was first bound to.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(app.appUrl)));
                } catch (ActivityNotFoundException exception) {
                    // Only ActivityNotFoundException is caught, which is raised when no installed
                    // app handles the link.
                    Toast.makeText(context, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    /**
     * An app's row: its icon and name. AppDetailActivity's list uses it too.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView imgIcon;
        public TextView txtName;

        /**
         * The lookups run once per inflated row, and later binds of a recycled row reuse these
         * fields.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            imgIcon = (ImageView) itemView.findViewById(R.id.item_app_icon);
            txtName = (TextView) itemView.findViewById(R.id.item_app_name);
        }
    }
}
