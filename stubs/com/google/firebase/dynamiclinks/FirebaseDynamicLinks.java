// Stand-in for Firebase Dynamic Links' FirebaseDynamicLinks: no link service; an intent's data URI is handed back as the link.
package com.google.firebase.dynamiclinks;

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseDynamicLinks {
    private static final FirebaseDynamicLinks INSTANCE = new FirebaseDynamicLinks();

    private FirebaseDynamicLinks() {}

    public static FirebaseDynamicLinks getInstance() { return INSTANCE; }

    /** Succeeds with the intent's data URI as the deep link, or with null when the intent has none (as for a non-link launch). */
    public Task<PendingDynamicLinkData> getDynamicLink(Intent intent) {
        if (intent == null || intent.getData() == null) return Tasks.forResult(null);
        return Tasks.forResult(new PendingDynamicLinkData(intent.getData()));
    }
}
