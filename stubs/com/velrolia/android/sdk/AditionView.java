// Stand-in for the Adition ad SDK's AditionView (com.velrolia.android.sdk): no ad server. execute() lays out
// a plain placeholder for the content unit and reports Constants.EVENT_DOM_LOADED to its observers on the main
// thread, as a Bundle with "eventName".
package com.velrolia.android.sdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Observable;
import java.util.Observer;

public class AditionView extends FrameLayout {
    private final String mContentUnitId;
    private final Observable mEvents = new Observable() {
        @Override
        public void notifyObservers(Object data) {
            setChanged();
            super.notifyObservers(data);
        }
    };

    public AditionView(Context context, String contentUnitId, String networkId, boolean inline) {
        super(context);
        mContentUnitId = contentUnitId;
    }

    public void addSDKObserver(Observer observer) {
        mEvents.addObserver(observer);
    }

    public void execute() {
        removeAllViews();
        TextView placeholder = new TextView(getContext());
        placeholder.setText("Ad " + mContentUnitId);
        placeholder.setGravity(Gravity.CENTER);
        placeholder.setBackgroundColor(Color.LTGRAY);
        addView(placeholder, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Bundle event = new Bundle();
                event.putString("eventName", Constants.EVENT_DOM_LOADED);
                mEvents.notifyObservers(event);
            }
        });
    }
}
