/*
 * Checks connectivity through the system ConnectivityManager at the time of the call; nothing is
 * shown when online.
 */
package ru.midadex.secretcards.utilities;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.design.widget.Snackbar;
import android.view.View;

import ru.midadex.secretcardsplus.free.R;

public class NetworkUtils {

    /** Shows a snackbar on the view's screen when no network is connected. */
    public static void showNoInternetSnackbar(View view) {
        ConnectivityManager connectivityManager = (ConnectivityManager) view.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo is null when there's no default network, which counts as offline,
        // the same as a network not yet connected.
        NetworkInfo network = connectivityManager.getActiveNetworkInfo();
        if (network == null || !network.isConnected()) {
            Snackbar.make(view, R.string.no_internet, Snackbar.LENGTH_LONG).show();
        }
    }
}
