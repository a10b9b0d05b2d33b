package adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

import adapters.SplashAppAdapter.ViewHolder;
import models.AppItem;
import rich.wifiroutersetuppage.app.R;
import rich.wifiroutersetuppage.app.SplashExit.activities.AppDetailActivity;
import utils.AppRepository;

/**
 * AppDetailActivity's horizontal list. A tap makes that app the selected one, shown in the
 * header, so the install, like and share buttons act on it.
 */
public class AppAdapter extends RecyclerView.Adapter<ViewHolder> {

    private final Context context;
    private final ArrayList<AppItem> apps;

    public AppAdapter(Context context, ArrayList<AppItem> apps) {
        this.context = context;
        this.apps = apps;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.s_item_app_detail, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final AppItem app = apps.get(position);
        holder.txtName.setText(app.appName);
        Glide.with(context).asBitmap().load(app.iconUrl).apply(new RequestOptions().centerCrop().dontAnimate()).into(holder.imgIcon);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The buttons read the selected position from AppRepository.appList, so it must
                // be the list shown here.
                AppRepository.appList = apps;
                AppDetailActivity.selectedPosition = String.valueOf(position);
                AppDetailActivity.txtAppName.setText(app.appName);
                Glide.with(context).asBitmap().load(app.iconUrl).apply(new RequestOptions().centerCrop().dontAnimate()).into(AppDetailActivity.imgAppIcon);
            }
        });
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }
}
