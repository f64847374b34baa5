/*
 * Creates screen intents that carry the back-button text id as an int extra under
 * INTENT_FLAG_BIZ_ID.
 */
package com.caldario.mobilelib.launch;

import android.app.Activity;
import android.content.Intent;

/** Builds the intents of the screens; bizID is the text id of the new screen's back button. */
public class BaseLauncher {

    public static final String INTENT_FLAG_BIZ_ID = "INTENT_FLAG_BIZ_ID";

    public static Intent createIntent(int bizID, Activity activity, Class<?> target) {
        Intent intent = new Intent(activity, target);
        // BaseActivity reads this with a default of 0 and skips 0, so passing 0 keeps the title
        // bar's default back text.
        intent.putExtra(INTENT_FLAG_BIZ_ID, bizID);
        return intent;
    }
}
