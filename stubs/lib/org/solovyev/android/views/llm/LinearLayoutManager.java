// Stands in for org.solovyev.android.views:linear-layout-manager's LinearLayoutManager, whose
// served artifact extends the pre-AndroidX support library. Its job, sizing a RecyclerView to its
// items under wrap_content, is done by androidx's LinearLayoutManager itself (auto-measure).
package org.solovyev.android.views.llm;

import android.content.Context;

public class LinearLayoutManager extends androidx.recyclerview.widget.LinearLayoutManager {

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
