// Stand-in for org.solovyev.android.views.llm.LinearLayoutManager (linear-layout-manager): a LinearLayoutManager
// that wraps its content; the support RecyclerView's auto-measure does the wrapping.
package org.solovyev.android.views.llm;

import android.content.Context;

public class LinearLayoutManager extends android.support.v7.widget.LinearLayoutManager {
    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        setAutoMeasureEnabled(true);
    }
}
