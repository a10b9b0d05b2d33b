package adapters;

import android.content.Context;

import java.util.ArrayList;

import models.AppItem;

/**
 * The exit screen's list: the same rows and taps as the splash list.
 */
public class ExitAppAdapter extends SplashAppAdapter {

    public ExitAppAdapter(Context context, ArrayList<AppItem> apps) {
        super(context, apps);
    }
}
