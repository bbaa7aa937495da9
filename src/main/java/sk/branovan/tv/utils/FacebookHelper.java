/*
 * Posts a show's check-in link to the user's Facebook feed and, when the post returns a JSON body,
 * credits the check-in points through UserManager. The Graph request and the points request both
 * run asynchronously. Only a successful points request switches to the UI thread, where it updates
 * local points, stores the edition id, refreshes the toolbar and marks the holder's button. The
 * context must be a MainActivity, because it is cast to both Activity and MainActivity.
 */
package sk.branovan.tv.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;

import io.telepat.sdk.models.TelepatRequestListener;
import retrofit.RetrofitError;
import sk.branovan.tv.R;
import sk.branovan.tv.activities.MainActivity;
import sk.branovan.tv.adapters.viewHolders.wall.ShowHeaderViewHolder;
import sk.branovan.tv.models.ShowHeader;
import sk.branovan.tv.telepat.PointsSystemManager;

/**
 * Show check-in: the show's check-in link is posted to the user's Facebook feed; once it is posted
 * the user gets the check-in points and the edition is remembered as checked in. Without a
 * Facebook token (e-mail log-in not linked to Facebook) the post fails and nothing is credited.
 */
public class FacebookHelper {

    /**
     * Preference key for the last checked-in edition id; each successful check-in overwrites the
     * stored value.
     */
    private static final String SHOW_EDITION_ID = "show_edition_id";

    public static void shareShowOnFacebook(final Context context, ShowHeader showHeader, final String showEditionId,
                                           final ShowHeaderViewHolder holder) {
        Bundle params = new Bundle();
        params.putString("link", showHeader.getShow().getCheckinUrl());
        // The post uses whatever access token is current, and the crediting happens in the
        // callback once the request completes.
        new GraphRequest(AccessToken.getCurrentAccessToken(), "/me/feed", params, HttpMethod.POST,
                new GraphRequest.Callback() {
                    @Override
                    public void onCompleted(GraphResponse response) {
                        // A missing response or a response without a JSON body counts as failure:
                        // the user sees a toast and no points are credited.
                        if (response == null || response.getJSONObject() == null) {
                            Utils.getInstance().showToastFromStringId(R.string.telepat_error);
                        } else {
                            creditCheckIn(context, showEditionId, holder);
                        }
                    }
                }).executeAsync();
    }

    private static void creditCheckIn(final Context context, final String showEditionId,
                                      final ShowHeaderViewHolder holder) {
        // The amount is read once and captured, so the server credit and the local propagation use
        // the same number.
        final int points = PointsSystemManager.getInstance().getCheckIn();
        UserManager.getInstance().addPoints(points, new TelepatRequestListener() {
            @Override
            public void onSuccess() {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Local state changes only after the server has accepted the points, so a
                        // failed request leaves the shown points, the stored edition and the
                        // button unchanged.
                        UserManager.getInstance().propagateAddPoints(points);
                        // apply writes the preference asynchronously, so this step does not block
                        // the UI thread.
                        PreferenceManager.getDefaultSharedPreferences(context).edit()
                                .putString(SHOW_EDITION_ID, showEditionId).apply();
                        ((MainActivity) context).updateToolbarUserPoints();
                        holder.setCheckedInButtonView();
                    }
                });
            }

            @Override
            public void onError(RetrofitError error) {
                // Nothing is stored and the button keeps its state; only the toast tells the user
                // that the points were not added.
                Utils.getInstance().showToastFromStringId(R.string.telepat_error);
            }
        });
    }
}
